/*
 * Runs comment attachment uploads and reports each stage to every registered listener. Pictures go
 * up in one request, while audio is sent block by block: a status query tells which blocks the
 * server still lacks, each block reply names the next gap, and once the server returns a resource
 * id the code polls until transcoding ends. Audio tasks are stored as MyCommentSheet rows whose
 * status field records the stage: 1 uploading, 2 interrupted, 3 transcoding, 4 done, 5 failed, 6
 * rejected at audit. A task counts as active only while its unique key is in commentUploadCalls,
 * and each background step checks that map under its lock before going on. Blocking network calls
 * run on a four-thread scheduler, and each follow-up step is posted back through the handler.
 */
package cn.gallavia.soundsea.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.storage.db.DBManager;
import cn.gallavia.soundsea.storage.db.greendao.MyCommentSheetDao;
import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.FileUtil;
import com.gallavia.base.utils.LogUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 评论资源上传管理类
 */
public class LocalCommentUploadManager {
    static final String TAG="DJCommentUploadManager";
    //回调列表
    private Map<String,CommentUpLoadListener> listenerMap=new HashMap<>();
    //用于取消操作
    private Map<String,CallHolder> commentUploadCalls=new HashMap<>();

    /**
     * A Handler built with no Looper argument binds to the thread that runs this constructor,
     * which is the first caller of getInstance; every delayed query and block step posted below
     * runs on that thread.
     */
    private Handler handler=new Handler();
    //线程池
    private Scheduler scheduler=Schedulers.from(Executors.newFixedThreadPool(4));

    /**
     * The holder class is loaded on the first call, so the instance and its startup database pass
     * are created lazily, and the JVM's class initialisation builds it only once.
     */
    public static LocalCommentUploadManager getInstance() {
        return SingletonHolder.instance;
    }
    private static class SingletonHolder{
        private static LocalCommentUploadManager instance=new LocalCommentUploadManager();
    }

    /**
     * Rows still marked 1 or 3 when the process ended have no live request behind them. Setting
     * them to 2 lets addResTask resume them with a fresh status query instead of refusing them as
     * already uploading.
     */
    LocalCommentUploadManager(){
        //启动时将上传中或转码中的任务设置为等待状态
        List<MyCommentSheet> commentTasks= DBManager.get().getMyCommentSheetDao().queryBuilder().build().list();
        for (MyCommentSheet task:commentTasks){
            if (task.getStatus()==1||task.getStatus()==3){
                task.setStatus(2);
                DBManager.get().getMyCommentSheetDao().update(task);
            }
        }
    }

    /**
     * 根据评论ID获取到评论内容
     * @param sid
     * @return
     */
    public List<MyCommentSheet> getCommentBySid(String sid){
        // Sorting by id descending puts the most recently inserted row first.
        return DBManager.get().getMyCommentSheetDao().queryBuilder().where(MyCommentSheetDao.Properties.Sid.eq(sid))
                .orderDesc(MyCommentSheetDao.Properties.Id).build().list();
    }

    /**
     * 根据动态ID获取到未发布的评论内容
     * @param toTid
     * @return
     */
    public List<MyCommentSheet> getCommentByTid(String toTid){
        return DBManager.get().getMyCommentSheetDao().queryBuilder().where(MyCommentSheetDao.Properties.ToTid.eq(toTid))
                .orderDesc(MyCommentSheetDao.Properties.Id).build().list();
    }

    /**
     * Errors from the DAO are logged, not thrown, so callers can delete a row that may already be
     * gone.
     */
    public void remove(MyCommentSheet commentSheet){
        try {
            DBManager.get().getMyCommentSheetDao().delete(commentSheet);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }
    /**
     * Entries are keyed, so adding a listener under an existing key replaces the old one rather
     * than adding a second callback.
     */
    public void addListener(String key,CommentUpLoadListener listener){
        listenerMap.put(key,listener);
    }
    public void removeListener(String key){
        listenerMap.remove(key);
    }


    /**
     * Every notify method walks the whole listener map. Callbacks arrive on the main thread when
     * they come from network results, and on the caller's thread for the checks and starts inside
     * addResTask.
     */
    private void notifyStart(MyCommentSheet commentSheet){
        for (Map.Entry<String, CommentUpLoadListener> entry: listenerMap.entrySet()){
            entry.getValue().onStart(commentSheet);
        }
    }
    private void notifyAuditFailed(MyCommentSheet commentSheet,String error){
        for (Map.Entry<String, CommentUpLoadListener> entry: listenerMap.entrySet()){
            entry.getValue().onAuditFailed(commentSheet,error);
        }
    }
    private void notifyError(MyCommentSheet commentSheet,String error){
        for (Map.Entry<String, CommentUpLoadListener> entry: listenerMap.entrySet()){
            entry.getValue().onFail(commentSheet,error);
        }
    }

    private void notifyProgress(MyCommentSheet commentSheet,int progress){
        for (Map.Entry<String, CommentUpLoadListener> entry: listenerMap.entrySet()){
            entry.getValue().onUploadProgress(commentSheet,progress);
        }
    }
    private void notifySuccess(MyCommentSheet commentSheet){
        for (Map.Entry<String, CommentUpLoadListener> entry: listenerMap.entrySet()){
            entry.getValue().onSuccess(commentSheet);
        }
    }
    /**
     * The status is always set on the object in memory. The database write depends on whether the
     * sheet has been saved before.
     */
    private void updateStatus(MyCommentSheet commentSheet, int status){
        commentSheet.setStatus(status);
        // With no id the sheet is new: it gets a task id built as uid_md5_millis, for example
        // "12_ab3f_1700000000000", and insert returns the row id, which is stored back on the
        // sheet.
        if (commentSheet.getId()==null){
            commentSheet.setTaskId(commentSheet.getUid()+"_"+commentSheet.getMd5()+"_"+System.currentTimeMillis());
            commentSheet.setId(DBManager.get().getMyCommentSheetDao().insert(commentSheet));
        }else{
            // The row is updated only if it still exists, so a sheet that was already deleted,
            // such as one removed after failing audit, is not written again.
            long count=DBManager.get().getMyCommentSheetDao().queryBuilder().where(MyCommentSheetDao.Properties.Id.eq(commentSheet.getId())).count();
            if (count>0)DBManager.get().getMyCommentSheetDao().update(commentSheet);
        }
    }

    /**
     * Returns false when the upload cannot start: the file is missing, no user is logged in, or
     * the same audio is already at status 1. Returns true otherwise. Errors for these cases go to
     * the listeners as well as through the return value.
     */
    public boolean addResTask(final MyCommentSheet commentSheet, Context context){
        // The existence check matters because both upload paths read the file: pictures send it
        // whole, and audio reads slices of it.
        if (TextUtils.isEmpty(commentSheet.getResPath()) || !new File(commentSheet.getResPath()).exists()){
            notifyError(commentSheet,"此资源文件不存在");
            return false;
        }
        User user= SessionUtil.getSession(context);
        //未登录不能上传
        if (user==null) {
            notifyError(commentSheet,"用户未登录");
            return false;
        }
        // The CallHolder has to be registered before any request starts, because every background
        // step treats a missing key as a cancelled task and stops.
        synchronized (commentUploadCalls){
            commentUploadCalls.put(commentSheet.getUniqueKey(),new CallHolder());
        }
        MyCommentSheet dbCommentSheet ;
        // Type 1 is sent as a single picture request and is never written to the database. Every
        // other type follows the stored, block-based audio path.
        if (commentSheet.getType()==1){//图片资源
            gotoUploadPicture(commentSheet,user,4);
        }else {//音频资源
            //根据md5查询task
            dbCommentSheet =getCommentInfoByMd5AndSid(commentSheet.getMd5(),commentSheet.getSid(),commentSheet.getToTid());
            // The match uses md5, sid and toTid together, so the same file attached to a different
            // comment target is a separate task.
            if (dbCommentSheet !=null){
                if(dbCommentSheet.getStatus()==1){//上传中
                    notifyError(dbCommentSheet,"此歌曲mv正在上传");
                    return false;
                }else if (dbCommentSheet.getStatus()==2){//上传超时
                    // An interrupted task is set back to 1 and asked for its status again, so the
                    // server's block bank decides which blocks are still needed instead of
                    // starting from block 0.
                    updateStatus(dbCommentSheet,1);
                    queryResUploadInfo(dbCommentSheet,user,4);
                    notifyStart(dbCommentSheet);
                    return true;
                }else if (dbCommentSheet.getStatus()==3){//轮询转码
                    // A task already transcoding keeps status 3 and only resumes polling.
                    queryResUploadInfo(dbCommentSheet,user,4);
                    notifyStart(dbCommentSheet);
                    return true;
                }else{
                    //可以重新上传
                }
            }else{
                //此资源从来没有被上传过
                dbCommentSheet =commentSheet;
                dbCommentSheet.setUid(user.getUid());//通知这条数据被用户拥有
            }
            // Both a new sheet and a stored row whose status is 4, 5, 6 or any other value reach
            // this point. Either one is saved as status 1 and starts with a status query, not with
            // a block.
            updateStatus(dbCommentSheet,1);

            queryResUploadInfo(dbCommentSheet,user,4);//尝试查询资源上传信息
            notifyStart(dbCommentSheet);
        }
        return true;
    }

    /**
     * Sends the whole file in one request. Each error or unsuccessful reply re-sends it with one
     * fewer retry, so 4 allows up to five attempts; the listeners hear of the last one's failure.
     */
    private void gotoUploadPicture(final MyCommentSheet commentSheet, final User user, final int retryCount){
        // The retry count is passed down through recursive calls: each failure calls this method
        // again with one fewer try.
        String url= UrlManager.get().getUrlByKey("postor_image_upload");

        //创建上传所需要上传的数据
        MultipartBody.Part resPart=null;
        // The file is checked again because retries run later, and the file may have been removed
        // since the last attempt.
        if (!TextUtils.isEmpty(commentSheet.getResPath()) && new File(commentSheet.getResPath()).exists()){
            File resFile=new File(commentSheet.getResPath());
            RequestBody resBody=RequestBody.create(MediaType.parse("multipart/form-data"),resFile);
            resPart=MultipartBody.Part.createFormData("img_path", URLEncoder.encode(resFile.getName()),resBody);
        }
        // Without a file part the method returns without notifying anyone, so a retry that finds
        // the file gone ends silently.
        if (resPart==null) {
            return;
        }
        // A new task id with the current millisecond is created on every attempt, so each retry
        // reaches the server with a different task id.
        commentSheet.setUid(user.getUid());
        commentSheet.setTaskId(commentSheet.getUid()+"_"+commentSheet.getMd5()+"_"+System.currentTimeMillis());
        // The request runs on the io scheduler and its results are observed on the main thread, so
        // the retry calls and the listeners run there.
        NetClient.getApi().uploadPicRes(url,user.getUid(),commentSheet.getMd5(),commentSheet.getSize(),commentSheet.getTime(),commentSheet.getTaskId(),RequestBody.create(MediaType.parse("text/plain"),user.getSig()),resPart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RespBody.ResUpload>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 0) {
                            gotoUploadPicture(commentSheet, user, retryCount - 1);
                        } else {
                            notifyError(commentSheet, "上传服务器返回异常");
                        }
                    }

                    @Override
                    public void onNext(RespBody.ResUpload resUpload) {
                        // A reply that BaseResp reports as unsuccessful is retried the same way as
                        // a transport error. The server's errmsg is used only after the last try.
                        if (!BaseResp.isSuccess(null, resUpload)) {
                            if (retryCount > 0) {
                                gotoUploadPicture(commentSheet, user, retryCount - 1);
                            } else {
                                notifyError(commentSheet, resUpload != null && !TextUtils.isEmpty(resUpload.getErrmsg()) ? resUpload.getErrmsg() : "上传服务器返回异常");
                            }
                        } else if (resUpload.getResult() != null) {
                            // Success stores the server's rid on the sheet only. No status is set
                            // and nothing is written to the database for pictures.
                            commentSheet.setRid(resUpload.getResult().getRid());
                            notifySuccess(commentSheet);
                        } else {
                            notifyError(commentSheet, "上传服务器返回异常");
                        }
                    }
                });
    }

    private MyCommentSheet getCommentInfoByMd5AndSid(String md5,int sid ,String toTid){
        // A null md5 or a sid of 0 ends the lookup with null, so addResTask treats the audio as
        // never uploaded.
        if (md5==null || sid==0) return null;

        // Rows are sorted newest first and only the first is returned, so older duplicates for the
        // same key are ignored.
        List<MyCommentSheet> tasks = DBManager.get().getMyCommentSheetDao().queryBuilder()
                .where(MyCommentSheetDao.Properties.Md5.eq(md5))
                .where(MyCommentSheetDao.Properties.Sid.eq(sid))
                .where(MyCommentSheetDao.Properties.ToTid.eq(toTid))
                .orderDesc(MyCommentSheetDao.Properties.Id)
                .build().list();
        if (null == tasks || tasks.size() == 0 ){
            return null;
        }
        return tasks.get(0);
    }

    /**
     * Unlike the lookup above, this one matches on md5 alone, across every sid and target, and
     * returns the newest row.
     */
    public MyCommentSheet getCommentInfoByMd5(String md5){
        if (TextUtils.isEmpty(md5)) return null;
        List<MyCommentSheet> tasks = DBManager.get().getMyCommentSheetDao().queryBuilder()
                .where(MyCommentSheetDao.Properties.Md5.eq(md5))
                .orderDesc(MyCommentSheetDao.Properties.Id)
                .build().list();
        if (null == tasks || tasks.size() == 0 ){
            return null;
        }
        return tasks.get(0);
    }

    //获取第一个空的块索引
    private int getEmptyBlock(String bank){
        // The bank holds one character per block, '1' for received and '0' for missing. A result
        // of -1 means there is no block to send.
        if (bank==null ) return -1;
        // "-1" means the server has no blocks yet, so the upload starts at block 0.
        if(bank.equals("-1")) return 0;
        // For example, "1101" gives 2, and "111" gives -1 because every block has arrived.
        return bank.indexOf("0");
    }

    /**
     * Holds the request currently running for one task. Each retry loop swaps in its newest call,
     * so cancel aborts whichever request is active at that moment.
     */
    public static class CallHolder{
        public Call<? extends BaseResp> call;

        void cancel(){
            if (call!=null)call.cancel();
        }
    }

    /**
     * 查询资源上传情况
     * @param commentSheet
     * @param user
     * @param retryCount
     */
    public void queryResUploadInfo(final MyCommentSheet commentSheet, final User user, final int retryCount){

        // Up to four attempts run on the four-thread scheduler. Each one builds a new call, since
        // a Retrofit call can execute only once. An exception moves on to the next attempt, and
        // null is emitted when every attempt fails.
        Observable.create(new Observable.OnSubscribe<Response<RespBody.QueryResInfo>>() {
            @Override
            public void call(Subscriber<? super Response<RespBody.QueryResInfo>> subscriber) {
                Response<RespBody.QueryResInfo> resInfoResponse=null;
                for (int i=0;i<4;i++){
                    Call<RespBody.QueryResInfo> call=createResQueryCall(commentSheet,user);
                    if (call==null) continue;
                    // The call is stored while the lock is held, so a cancel that removes the key
                    // either happens before this point and stops the loop, or finds this exact
                    // call to abort.
                    synchronized (commentUploadCalls){
                        //如果call已被移除说明被取消了
                        if (!commentUploadCalls.containsKey(commentSheet.getUniqueKey()))break;
                        commentUploadCalls.get(commentSheet.getUniqueKey()).call=call;
                    }

                    if (!call.isCanceled()){
                        try {
                            resInfoResponse=call.execute();
                            break;
                        }catch (Exception e){
                        }
                    }else{
                        break;
                    }
                }
                // Only onNext is emitted, so the subscriber always receives one value, possibly
                // null, and the chain then ends.
                subscriber.onNext(resInfoResponse);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribeOn(scheduler)
                .onTerminateDetach()
                .subscribe(new Action1<Response<RespBody.QueryResInfo>>() {
                    @Override
                    public void call(Response<RespBody.QueryResInfo> queryResInfoResponse) {
                        //如果call已被移除说明被取消了
                        synchronized (commentUploadCalls){
                            if (!commentUploadCalls.containsKey(commentSheet.getUniqueKey()))return;
                        }

                        // A missing response, body or result is a terminal failure: the key is
                        // removed so the task is no longer active, and the status becomes 5.
                        if (queryResInfoResponse==null || queryResInfoResponse.body() == null|| queryResInfoResponse.body().getResult()==null){
                            synchronized (commentUploadCalls){
                                commentUploadCalls.remove(commentSheet.getUniqueKey());
                            }
                            updateStatus(commentSheet,5);
                            notifyError(commentSheet,"服务器返回异常");
                            return;
                        }
                        RespBody.QueryResInfo bdata=queryResInfoResponse.body();

                        if (bdata.isError()){
                            updateStatus(commentSheet,5);
                            notifyError(commentSheet,bdata.getErrmsg());
                            return;
                        }
                        RespBody.QueryResInfo.Result result=bdata.getResult();
                        // Result status 5 means transcoding failed, 3 means still transcoding, 2
                        // means the resource failed audit, and 1 means it is finished. Any other
                        // value means blocks are still missing.
                        if (result!=null && result.getStatus()== 5){//转码失败
                            updateStatus(commentSheet,5);
                            notifyError(commentSheet,"资源转码失败");
                        }else if (result!=null && result.getStatus()== 3){//转码中
                            //使用延时隔一段时间后 再次查询
                            handler.postDelayed(new ResInfoHolder(commentSheet,user,retryCount),2000);

                            // The next poll, 2000 ms later, is posted before the status is saved.
                            // Progress is reported as 100 because every block has already arrived.
                            updateStatus(commentSheet,3);
                            notifyProgress(commentSheet,100);
                        }
                        else if (result!=null && result.getStatus()== 2){//未过审
                            // After audit rejection the key is removed, the row is set to 6 and
                            // then deleted, so a later addResTask for this file starts a fresh
                            // upload.
                            synchronized (commentUploadCalls){
                                commentUploadCalls.remove(commentSheet.getUniqueKey());
                            }
                            updateStatus(commentSheet,6);
                            notifyAuditFailed(commentSheet,"该资源违规，评论发布失败");
                            //从数据库中移除该上传资源数据
                            LocalCommentUploadManager.getInstance().remove(commentSheet);
                        }
                        else if (result!=null && result.getStatus()== 1){//上传完成
                            synchronized (commentUploadCalls){
                                commentUploadCalls.remove(commentSheet.getUniqueKey());
                            }
                            commentSheet.setRid(result.getRid());
                            updateStatus(commentSheet,4);
                            notifySuccess(commentSheet);
                        }
                        else {
                            // The server sets the block size. A size of 0 or less would make the
                            // slice arithmetic in createResCall divide by zero, so the task fails
                            // here instead.
                            int blockSize = result.getBlock_size();//块大小
                            if (blockSize <= 0) {
                                    updateStatus(commentSheet, 5);
                                    notifyError(commentSheet, "上传网络错误:块大小为零");
                                return;
                            }
                            // For example, bank "110" with block size 1000 posts block 2. If no
                            // block is missing, nothing is posted and the task waits.
                            int emptyBlock = getEmptyBlock(result.getBank());
                            if (emptyBlock >= 0) {
                                //立刻启动上传
                                handler.postDelayed(new ResHolder(commentSheet, user, emptyBlock, blockSize), 1);
                            }
                        }
                    }
                });
    }

    /**
     * Runnable that starts another status query on the handler's thread through the singleton,
     * carrying the same sheet, user and retry count.
     */
    static class ResInfoHolder  implements Runnable {
        MyCommentSheet commentSheet;
        User user;
        int retryCount;

        ResInfoHolder(MyCommentSheet commentSheet,User user,int retryCount){
            this.commentSheet=commentSheet;
            this.user=user;
            this.retryCount=retryCount;
        }
        @Override
        public void run() {
            LocalCommentUploadManager.getInstance().queryResUploadInfo(commentSheet,user,retryCount);
        }
    }
    /**
     * Runnable that uploads one numbered block on the handler's thread. Each block's reply posts
     * the next one, so blocks go strictly one at a time.
     */
    static class ResHolder  implements Runnable {
        MyCommentSheet commentSheet;
        User user;
        int block;
        int blockSize;

        ResHolder(MyCommentSheet commentSheet,User user,int block,int blockSize){
            this.commentSheet=commentSheet;
            this.user=user;
            this.block=block;
            this.blockSize=blockSize;
        }
        @Override
        public void run() {
            LocalCommentUploadManager.getInstance().uploadResToServerSyn(commentSheet,user,block,blockSize);
        }
    }

    /**
     * The same endpoint signature as a block upload is used, with block size, number and count set
     * to zero and no file part, so the server returns the current state instead of storing data.
     */
    private Call<RespBody.QueryResInfo> createResQueryCall(MyCommentSheet commentSheet, User user){
        String url = UrlManager.get().getUrlByKey("poster_comment_res_check_status");
        File file=new File(commentSheet.getResPath());
        return NetClient.getApi().queryRes(url,commentSheet.getFormat(),commentSheet.getUid(),0L,0,0, commentSheet.getMd5(),commentSheet.getSize(),commentSheet.getTime(),commentSheet.getTaskId(),RequestBody.create(MediaType.parse("text/plain"), user.getSig()),null);

    }

    /**
     * Returns null when the slice cannot be read. The caller's loop then moves to its next attempt
     * without storing a call.
     */
    private Call<RespBody.ResUpload> createResCall(MyCommentSheet commentSheet, User user,int blockSize,int blockNo){
        String url = UrlManager.get().getUrlByKey("poster_comment_res_upload");
        File file=new File(commentSheet.getResPath());

        // Block arithmetic example: a 2500-byte file with 1000-byte blocks gives a remainder of
        // 500 and 2 full blocks, so blockCount is 3 and block 2 is read from offset 2000 with
        // length 500. A 3000-byte file gives 3 blocks of 1000.
        int fsize = (int)file.length();
        int lastBlockSize=fsize%blockSize;
        int blockCount=fsize/blockSize;
        if (lastBlockSize!=0) blockCount++;
        int curBlockSize=blockSize;
        if (blockNo==blockCount-1 && lastBlockSize!=0)curBlockSize=lastBlockSize;
        byte[] fdata= FileUtil.getFileBytesSlice(file,blockNo*blockSize,curBlockSize);
        if (fdata==null) return null;

        RequestBody fileRequestBody=RequestBody.create(MediaType.parse("multipart/form-data"),fdata);
        MultipartBody.Part filePart=MultipartBody.Part.createFormData("upfile",URLEncoder.encode(file.getName()),fileRequestBody);

        return NetClient.getApi().uploadRes(url,commentSheet.getFormat(),commentSheet.getUid(),blockSize,blockNo,blockCount, commentSheet.getMd5(),commentSheet.getSize(),commentSheet.getTime(),commentSheet.getTaskId(),RequestBody.create(MediaType.parse("text/plain"), user.getSig()),filePart);
    }

    /**
     * Uploads one block with the same four-attempt, cancel-aware loop used by queryResUploadInfo,
     * then decides the next step on the main thread from the server's reply.
     */
    private void uploadResToServerSyn(final MyCommentSheet commentSheet, final User user,final int blockNo,final int blockSize){

        Observable.create(new Observable.OnSubscribe<Response<RespBody.ResUpload>>() {
            @Override
            public void call(Subscriber<? super Response<RespBody.ResUpload>> subscriber) {
                Response<RespBody.ResUpload> resUploadResponse=null;
                for (int i=0;i<4;i++){
                    Call<RespBody.ResUpload> call=createResCall(commentSheet,user,blockSize,blockNo);
                    if (call==null) continue;
                    synchronized (commentUploadCalls){
                        //如果call已被移除说明被取消了
                        if (!commentUploadCalls.containsKey(commentSheet.getUniqueKey()))break;
                        commentUploadCalls.get(commentSheet.getUniqueKey()).call=call;
                    }

                    if (!call.isCanceled()){
                        try {
                            resUploadResponse=call.execute();
                            break;
                        }catch (Exception e){
                        }
                    }else{
                        break;
                    }
                }
                subscriber.onNext(resUploadResponse);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribeOn(scheduler)
                .onTerminateDetach()
                .subscribe(new Action1<Response<RespBody.ResUpload>>() {
                    @Override
                    public void call(Response<RespBody.ResUpload> resUploadResponse) {
                        //如果call已被移除说明被取消了
                        synchronized (commentUploadCalls){
                            if (!commentUploadCalls.containsKey(commentSheet.getUniqueKey()))return;
                        }

                        // A missing body, an error flag or a missing result ends the whole task
                        // with status 5, even when only this block failed. The server's errmsg is
                        // shown when it has one.
                        if (resUploadResponse==null || resUploadResponse.body() == null || resUploadResponse.body().isError()|| resUploadResponse.body().getResult() == null){
                            //多次上传都失败，终止此歌曲的作品上传
                            updateStatus(commentSheet,5);
                            if (resUploadResponse!=null && resUploadResponse.body()!=null && !TextUtils.isEmpty(resUploadResponse.body().getErrmsg()))
                                notifyError(commentSheet,resUploadResponse.body().getErrmsg());
                            else
                                notifyError(commentSheet,"上传服务器返回异常");
                            return;
                        }
                        RespBody.ResUpload bdata=resUploadResponse.body();

                        String bank=bdata.getResult().getBank();
                        long rid= bdata.getResult().getRid();
                        // A positive rid means the server has every block and has created the
                        // resource. The estimate and upload time are kept, the status becomes 3,
                        // and polling starts with a retry count of 4.
                        if (rid>0){
                            commentSheet.setEstimatedTime(bdata.getResult().getEstimated_time());
                            commentSheet.setUploadedTime(System.currentTimeMillis());
                            updateStatus(commentSheet,3);
                            handler.postDelayed(new ResInfoHolder(commentSheet,user,4),1);

                        }else if (bank!=null){
                            // Progress is computed from the bank before the next missing block is
                            // chosen, so listeners see the share already received, for example 50
                            // for "1100".
                            int progress=getUploadPercent(bank);
                            commentSheet.uploadProgress =progress;
                            notifyProgress(commentSheet,progress);

                            int emptyBlock=getEmptyBlock(bank);
                            if (emptyBlock>=0) {
                                handler.postDelayed(new ResHolder(commentSheet,user,emptyBlock,blockSize),1);
                            }
                        }
                    }
                });
    }

    /**
     * Counts '1' characters as a share of all '0'/'1' characters and truncates. "1100" gives 50,
     * and "101" gives 66. Any other character, as in "-1", gives 100. An empty string gives 0,
     * because 0 divided by 0f is NaN and NaN casts to 0.
     */
    public static int getUploadPercent(String bank){
        int uploadedCount =0;
        int blockCount =0;
        int percent=0;

        boolean isValid =true;

        for (int i=0;i<bank.length();i++){
            char ch=bank.charAt(i);
            if (ch=='0' || ch=='1') {
                blockCount++;
                if (ch=='1') uploadedCount++;
            }
            else {
                isValid =false;
                break;
            }
        }

        if (isValid) percent=(int) (uploadedCount*100/((float) blockCount));
        else {
            percent=100;
        }

        return percent;
    }

    /**
     * Implementations receive every task's events, not only their own, so each one should check
     * the task it is given.
     */
    public interface CommentUpLoadListener {
    	/**
    	 * 开始
    	 * @param task
    	 */
        public void onStart(MyCommentSheet task);

        /**
         * 此任务未通过审核
         * @param task
         * @param error
         */
        public void onAuditFailed(MyCommentSheet task, String error);

    	/**
    	 * 资源失败
    	 * @param task
    	 */
        public void onFail(MyCommentSheet task, String error);

        /**
         * 上传进度
         * @param task
         */
        public void onUploadProgress(MyCommentSheet task,int progress);

        /**
         * Success
         */
        public void onSuccess(MyCommentSheet task);
    }
}
