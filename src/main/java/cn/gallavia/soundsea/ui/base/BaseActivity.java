/*
 * Base for the app's activities: onCreate sets the layout a subclass names, binds its views with
 * ButterKnife, prepares a shared subscription set and, unless a subclass opts out, sets up the
 * immersive status bar. A task handed to LooperUtils.delayRunWhenUiIdle binds to
 * AudioPlayerService later, and onDestroy unbinds that connection, releases the bar and clears the
 * subscriptions. Reader helpers fetch a launch argument from the saved state first and the
 * starting intent second. Static open methods start another activity.
 */
package cn.gallavia.soundsea.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.gallavia.soundsea.audioplayer.AudioPlayerService;

import com.gallavia.base.utils.LooperUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity{

    private ImmersionBar immersionBar;
    /**
     * Subclasses add their Rx subscriptions here so that onDestroy clears them together; it is
     * created once in onCreate and not replaced after that.
     */
    protected CompositeSubscription mSubscriptions;

    /**
     * Non-null only between a bind started by bindService and its release in onDestroy, so each
     * binding is unbound at most once.
     */
    private ServiceConnection serviceConnection;

    /**
     * Layout resource id passed to setContentView; it must name a layout holding the views
     * ButterKnife binds next.
     */
    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Binding has to follow setContentView, since the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
        if(mSubscriptions == null){
            mSubscriptions = new CompositeSubscription();
        }
        // Subclasses return false from useImmersionBar to keep immersionBar null, which onDestroy
        // checks before releasing it.
        if(useImmersionBar()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            immersionBar.init();
        }
        // The bind runs later, and the activity may be destroyed by then, so the check stops a
        // bind that onDestroy has already passed and would never undo.
        LooperUtils.delayRunWhenUiIdle(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    bindService();
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy and nulling the field keeps a later call from unbinding
        // twice; if the deferred bind never ran, the field is still null and nothing is unbound.
        if(serviceConnection!=null){
            unbindService(serviceConnection);
            serviceConnection=null;
        }
        super.onDestroy();
        if(immersionBar != null) {
            immersionBar.destroy();
        }
        if(mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * 切换屏幕方向时
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bar setup is applied again after the change so the status bar settings follow the
        // new configuration.
        ImmersionBar.with(this).init();
    }



    public boolean isFinished() {
        return isFinishing();
    }



    protected boolean useImmersionBar() {
        return true;
    }

    /**
     * Each call makes a fresh connection and stores it, so onDestroy releases that binding;
     * BIND_AUTO_CREATE starts the service if it is not running.
     */
    private void bindService(){
        Intent intent = new Intent();
        intent.setClass(this, AudioPlayerService.class);
        serviceConnection=new PlayServiceConnection();
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);
    }

    private class PlayServiceConnection implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }



    /**
     * These readers take the value from the saved state when it holds the key, as after a
     * recreation of an activity that saved it, and otherwise from the launching intent, which a
     * recreated activity keeps. Without an intent this returns "". An intent lacking the extra
     * gives null.
     */
    protected String getIntentBundleString(Bundle savedInstanceState, String name){
        String value;
        if(savedInstanceState == null || !savedInstanceState.containsKey(name)){
            value =   getIntent() != null ?  getIntent().getStringExtra(name):"";
        }else{
            value = savedInstanceState.getString(name);
        }
        return value;
    }

    /**
     * defaultValue applies only on the intent path.
     */
    protected int getIntentBundleInt(Bundle savedInstanceState, String name, int defaultValue){
        int value;
        if(savedInstanceState == null || !savedInstanceState.containsKey(name)){
            value =   getIntent() != null ?  getIntent().getIntExtra(name,defaultValue):defaultValue;
        }else{
            value = savedInstanceState.getInt(name);
        }
        return value;
    }

    /**
     * defaultValue must not be null when the intent path is taken, since it is unboxed for
     * getLongExtra.
     */
    protected Long getIntentBundleLong(Bundle savedInstanceState, String name, Long defaultValue){
        Long value;
        if(savedInstanceState == null || !savedInstanceState.containsKey(name)){
            value =   getIntent() != null ?  getIntent().getLongExtra(name,defaultValue):defaultValue;
        }else{
            value = savedInstanceState.getLong(name);
        }
        return value;
    }

    protected boolean getIntentBundleBoolean(Bundle savedInstanceState, String name, boolean defaultValue){
        boolean value;
        if(savedInstanceState == null || !savedInstanceState.containsKey(name)){
            value =   getIntent() != null ?  getIntent().getBooleanExtra(name,defaultValue):defaultValue;
        }else{
            value = savedInstanceState.getBoolean(name);
        }
        return value;
    }

    protected <T extends Parcelable> T getIntentBundleParcelable(Bundle savedInstanceState, String name) {
        T value;
        if (savedInstanceState == null || !savedInstanceState.containsKey(name)) {
            value = getIntent() != null ? getIntent().getParcelableExtra(name) : null;
        } else {
            value = savedInstanceState.getParcelable(name);
        }
        return value;
    }

    protected Serializable getIntentBundleSerializable(Bundle savedInstanceState, String name){
        Serializable value;
        if(savedInstanceState == null || !savedInstanceState.containsKey(name)){
            value =   getIntent() != null ?  getIntent().getSerializableExtra(name):null;
        }else{
            value = savedInstanceState.getSerializable(name);
        }
        return value;
    }

    /**
     * Same order of sources as the other readers; a key saved with a null value still wins over
     * the intent and yields null.
     */
    protected<T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Bundle savedInstanceState, String name){
        ArrayList<T> value;
        if (savedInstanceState == null || !savedInstanceState.containsKey(name)) {
            value = getIntent().getParcelableArrayListExtra(name);
        } else {
            value = savedInstanceState.getParcelableArrayList(name);
        }
        return value;
    }


    /**
     * Starts clazz from an existing activity, so it joins that activity's task with no extra
     * flags.
     */
    public static void open(Activity from ,Class clazz){
        Intent intent = new Intent(from,clazz);
        from.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the application or a service
     * start an activity, which Android otherwise rejects.
     */
    public static void open(Context context,Class clazz){
        Intent intent = new Intent(context,clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public Activity getActivity(){
        return this;
    }


}
