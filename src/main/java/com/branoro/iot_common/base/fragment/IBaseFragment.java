/*
 * Fragment base that runs a subclass's work off the main thread and reports the outcome through
 * the ModelCallback carried in a ModelParams. execute starts an AsyncTask on the shared thread
 * pool and calls AsyncdoInBackground in the background. Back on the main thread, a null result or
 * one whose type is NONE goes to onError, and any other result goes to onFinish wrapped in a
 * ModelData marked OK. call skips the background step and runs callOnUiThread directly. The
 * remaining methods are empty defaults for subclasses to override.
 */
package com.branoro.iot_common.base.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot_common.R;
import com.branoro.iot_common.bean.IModleResult;
import com.branoro.iot_common.bean.ModelData;
import com.branoro.iot_common.bean.ModelParams;

public abstract class IBaseFragment extends BaseFragment implements IModleResult {

    /**
     * Hides BaseFragment's TAG with an equal value; code inside BaseFragment still reads its own
     * field.
     */
    public String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 此方法中异步处理业务逻辑，
     *      返回null或type = NONE时视为执行失败
     * @param modelParams
     */
    protected abstract ModelParams AsyncdoInBackground(ModelParams modelParams);

    /**
     * 此方法中处理跟UI相关的任务逻辑
     * @param modelParams
     */
    protected abstract void callOnUiThread(ModelParams modelParams);

    /**
     * 统一处理异步并在UI线程回调结果
     * @param modelParams
     */
    protected void execute(final ModelParams modelParams) {
        //在线程池中并发执行异步任务
        new AsyncTask<ModelParams, Integer, ModelParams>(){
            @Override
            protected ModelParams doInBackground(ModelParams... params) {
                // The varargs are ignored and the captured modelParams is used instead, which is
                // why an empty array is passed to executeOnExecutor.
                return AsyncdoInBackground(modelParams);
            }

            @Override
            protected void onPostExecute(ModelParams result) {
                // Both mCallback and the fragment's mContext must be non-null here. For example, a
                // null return or a ModelParams with type -1 leads to onError(NONE, 0, asyn_error
                // text). execute never calls onStart.
                if (null == result || result.type == NONE) {
                    modelParams.mCallback.onError(NONE, 0, mContext.getString(R.string.asyn_error));
                } else {
                    modelParams.mCallback.onFinish(new ModelData(result.data, OK));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new ModelParams[]{});
    }

    /**
     * 直接调用callOnUiThread执行任务
     * @param modelParams
     */
    protected void call(final ModelParams modelParams){
        // Runs synchronously on whichever thread calls it; no thread switch takes place.
        callOnUiThread(modelParams);
    }

    protected void setProgress(boolean isVisib){
    }

    protected void onRefreStatusFrgament(String alias){}

    protected void updateFragment(String appTag, String title, String version, int mode, boolean isVertial){

    }

    protected void updateFragment(String appTag, String title, int mode, boolean isVertial){

    }

    protected void onRefreshFrgament(int level){}

    protected void removeFragment(String appName){}

    protected void isShowVirtualPage(boolean isShow){}

    protected void setCardViewBg(String key, String bgName, String path){

    }

    /**
     * The default pager index is 0 unless a subclass overrides it.
     */
    public int getCurrentPagerIdx() {
        return 0;
    }
}
