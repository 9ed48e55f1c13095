/*
 * Shows a bottom-sheet picker for a timer in minutes and reports the choice through
 * SetTimeListener. The constructor divides the given default by 60, maps it to a picker index,
 * then builds the sheet; show() and dismiss() only forward to the dialog. Save reports the pick
 * and closes the sheet, while tapping the outer layout only closes it. Any dismissal clears the
 * stored Context.
 */
package cn.gallavia.soundsea.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioPlayerSetTimeDialog {
    @BindView(R.id.number_picker)
    NumberPickerView numberPickerView;

    @BindView(R.id.save_btn)
    Button saveBtn;

    private Context          mContext           = null;
    private BottomSheetDialog mBottomSheetDialog  = null;


    /**
     * These are parallel tables of equal length (19): labels and minute values share indexes, and
     * index 0 stands for no limit with value 0.
     */
    private static String[] timeListString = {"无限","5","10","15","20","25","30","35","40","45","50","55","60","70","80","90","100","110","120"};
    private static List<Integer> timeList = new ArrayList<>(Arrays.asList(0,5,10,15,20,25,30,35,40,45,50,55,60,70,80,90,100,110,120));
    private int initValue = 0;

    private SetTimeListener setTimeListener;
    public AudioPlayerSetTimeDialog(Context context,int defTimeValue,SetTimeListener setTimeListener){
        mContext = context;
        this.setTimeListener = setTimeListener;
        // Integer division by 60, then lookup, e.g. 930 -> 15 -> index 3. A value not in the
        // table, such as 100 -> 1, falls back to index 0.
        initValue = timeList.indexOf(defTimeValue/60);
        if (initValue<0) {
            initValue = 0;
        }
        initView();
    }

    private void initView(){
        View sheetView = LayoutInflater.from(mContext).inflate(R.layout.dialog_player_set_time_numpick, null);
        // Binding must come before the picker is configured, since binding fills numberPickerView.
        ButterKnife.bind(this, sheetView);
        mBottomSheetDialog = new BottomSheetDialog(mContext);

        numberPickerView.setDisplayedValues(timeListString);
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(timeListString.length-1);
        numberPickerView.setValue(initValue);

        mBottomSheetDialog.setContentView(sheetView);
        // The sheet view has a parent only after setContentView, which is why the behavior is
        // fetched here.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setPeekHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dj_base_play_list_dialog_height));

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AudioPlayerSetTimeDialog.this.onDestroy();
            }
        });

        // Clearing the framework sheet's background lets the inflated layout's own background
        // show.
        View bottomSheetInternal =mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        if(bottomSheetInternal != null){
            bottomSheetInternal.setBackgroundResource(android.R.color.transparent);
        }
    }


    @OnClick({R.id.bottom_dialog_layout,R.id.save_btn})
    protected void onClick(View view) {
        switch (view.getId()) {
            // There is no break here: after reporting, control falls through to dismiss(). Index 0
            // reports 0, and other indexes parse their label, e.g. index 3 -> "15" -> 15. A parse
            // failure is ignored, and the sheet still closes.
            case R.id.save_btn:{
                if (setTimeListener != null) {
                    try{
                        int index = numberPickerView.getValue();
                        int value = 0;
                        if (index > 0) {
                            value = Integer.parseInt(timeListString[index]);
                        }
                        setTimeListener.onSetTime(value);
                    }catch (Exception e) {}
                }
            }
            case R.id.bottom_dialog_layout:{
                dismiss();
            }
            break;
        }
    }


    public void dismiss(){
        if(mBottomSheetDialog!= null){
            mBottomSheetDialog.dismiss();
        }
    }

    public void show(){
        if(mBottomSheetDialog != null){
            mBottomSheetDialog.show();
        }
    }


    public void onDestroy() {
        mContext = null;
    }


    public interface SetTimeListener{
        public void onSetTime(int minutes);
    }

}
