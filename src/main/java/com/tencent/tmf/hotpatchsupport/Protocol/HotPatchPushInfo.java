/*
 * JCE struct describing one pushed hot patch. parseFromConch fills it from a conch push. writeTo
 * and readFrom serialize it under tags 0 to 15, and those tag numbers must stay in step between
 * the two methods. Tags 0 to 10 are always written and must be present on read. Tags 11 to 15 are
 * written only when they are non-zero and are optional on read.
 */
package com.tencent.tmf.hotpatchsupport.Protocol;

import Protocol.MConch.NewCommonConchArgs;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.conch.api.IConchService;
import com.tencent.tmf.conch.api.JceStructUtil;

import java.util.ArrayList;

// 热更新推送的消息字段
public class HotPatchPushInfo extends JceStruct {

    private static final String TAG = HotPatchPushInfo.class.getSimpleName();

    /**
     * Copied from the push envelope by parseFromConch rather than taken from the parameter list.
     */
    public long conchTaskId;//智能触发器任务id
    public long conchTaskSeqno;//智能触发器任务序号
    public int conchCmdId;//智能触发器命令id
    public int conchCmdSeqno; //智能触发器命令序号


    public int patchType = 0;   //推送参数，更新类型
    public int patchName = 0;  //推送参数, 补丁名
    public String patchBaseId = "";  //推送参数, 当前boot包的id，更新包只针对此boot包有效
    public int patchVer = 0;      //推送参数, 当前热更新补丁包的版本号
    public String patchUrl = "";      //推送参数, patch更新文件的url
    public int silentDownloadMode = 0; //推送参数, patch下载的网络模式
    public String patchFileMd5 = "";  //推送参数, patch更新文件的md5值
    public int patchFileSize = 0;    //补丁包大小
    public int patchValidEndTime = 0;    //补丁可使用的过期时间
    public int patchState = 0;            //补丁包的状态, 主要表示是否加载过/是否下载过
    public int tryCount = 0;         //补丁包的下载尝试的次数
    public long conchReceiveTime = 0;  //补丁包的接收到的时间

    public String downloadSavePath = "";  //补丁下载后存放的目录

    public static final int TINKER_PATCH = 1;  //补丁类型
    public static final int TINKER_PATCH_NAME = 1; //更新文件名

    /**
     * parseFromConch returns only -1, 0 or -2 from this group.
     */
    public static final int CONCH_NULL_PARAM = -1;   //推送参数为空
    public static final int CONCH_VALID = 0;   //云控的id和补丁中的id匹配，可以使用
    public static final int CONCH_TINKER_ID_NOT_MATCH = -2;   //云控补丁id已经不是当前使用的id了
    public static final int CONCH_TINKER_VER_TOO_OLD = -3;   //云控补丁中的版本号不是当前的版本的更新
    public static final int PATCH_IS_EXPIRED = 1;   //补丁过期

    /**
     * Values for patchState. parseFromConch resets the state to NOT_DOWNLOAD (0).
     */
    public static final int LOADED = 3; //表示补丁已经加载过
    public static final int MERGED = 2; //表示补丁已经合成过
    public static final int DOWNLAODED = 1; //表示补丁已经下载过
    public static final int NOT_DOWNLOAD = 0; //表示补丁没有下载过
    public static final int DISABLE = 99;     //禁止补丁生效
    public static final int ALL_PATCH = 99;   //更新类型，参数名
    public static final int SILENT_DOWNLOAD_AT_ALL_NETWORK = 1; //所有网络都静默下载补丁
    public static final int SILENT_DOWNLOAD_ONLY_WIFI = 2; //只有在wifi下才下载补丁

    @Override
    public JceStruct newInit() {
        return new HotPatchPushInfo();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(conchTaskId, 0);
        _os.write(conchTaskSeqno, 1);
        _os.write(conchCmdId, 2);
        _os.write(conchCmdSeqno, 3);
        _os.write(patchType, 4);
        _os.write(patchName, 5);
        _os.write(patchBaseId, 6);
        _os.write(patchVer, 7);
        _os.write(patchUrl, 8);
        _os.write(silentDownloadMode, 9);
        _os.write(patchFileMd5, 10);
        // A zero value is not written. A fresh instance that reads it back gets 0 from the default
        // passed to read, so the field round-trips.
        if (patchFileSize != 0) {
            _os.write(patchFileSize, 11);
        }
        if (patchValidEndTime != 0) {
            _os.write(patchValidEndTime, 12);
        }
        if (patchState != 0) {
            _os.write(patchState, 13);
        }
        if (tryCount != 0) {
            _os.write(tryCount, 14);
        }
        if (conchReceiveTime != 0) {
            _os.write(conchReceiveTime, 15);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The true flag marks tags 0 to 10 as required, so a stream missing one of them does not
        // yield a partly filled struct.
        conchTaskId = _is.read(conchTaskId, 0, true);
        conchTaskSeqno = _is.read(conchTaskSeqno, 1, true);
        conchCmdId = _is.read(conchCmdId, 2, true);
        conchCmdSeqno = _is.read(conchCmdSeqno, 3, true);
        patchType = _is.read(patchType, 4, true);
        patchName = _is.read(patchName, 5, true);
        patchBaseId = _is.readString(6, true);
        patchVer = _is.read(patchVer, 7, true);
        patchUrl = _is.readString(8, true);
        silentDownloadMode = _is.read(silentDownloadMode, 9, true);
        patchFileMd5 = _is.readString(10, true);
        // For the optional tags, the current field value is passed in and comes back unchanged
        // when the tag is absent.
        patchFileSize = _is.read(patchFileSize, 11, false);
        patchValidEndTime = _is.read(patchValidEndTime, 12, false);
        patchState = _is.read(patchState, 13, false);
        tryCount = _is.read(tryCount, 14, false);
        conchReceiveTime = _is.read(conchReceiveTime, 15, false);
    }

    // 从智能触发器的推送文件中读出补丁的数据
    public int parseFromConch(IConchService.ConchPushInfo pushInfo, String bootId, String hotPatchPushVer) {
        // The conch's params bytes are decoded into a NewCommonConchArgs. Its newParam list
        // carries the patch fields as strings.
        NewCommonConchArgs newCommonConchArgs = JceStructUtil.getJceStruct(pushInfo.mConch.params, new NewCommonConchArgs(), false);
        ArrayList<String> params = newCommonConchArgs.newParam;
        // If the list is null, no field is touched and CONCH_NULL_PARAM is returned.
        if (params != null) {
            int index = 0;
            conchTaskId = pushInfo.mTaskId;
            conchTaskSeqno = pushInfo.mTaskSeqno;
            conchCmdId = pushInfo.mConch.cmdId;
            conchCmdSeqno = pushInfo.mConch.conchSeqno;
            // The parameters are read by position: type, name, base id, version, URL, download
            // mode, MD5, and an optional size. Numeric entries go through Integer.valueOf, so a
            // non-numeric entry throws NumberFormatException. A list with fewer than seven entries
            // throws on get.
            patchType = Integer.valueOf(params.get(index++));
            patchName = Integer.valueOf(params.get(index++));
            patchBaseId = params.get(index++);
            patchVer = Integer.valueOf(params.get(index++));
            patchUrl = params.get(index++);
            silentDownloadMode = Integer.valueOf(params.get(index++));
            patchFileMd5 = params.get(index++);
            // The size is read only when an eighth entry exists. For example, with 7 entries index
            // is 7, 7 > 7 is false, and patchFileSize keeps its prior value.
            if (params.size() > index) {
                patchFileSize = Integer.valueOf(params.get(index++));
            }

            // If the conch has no time, patchValidEndTime keeps whatever it held before.
            if (pushInfo.mConch.time != null) {
                patchValidEndTime = pushInfo.mConch.time.validEndTime;
            }

            //初始化patch的状态
            patchState = NOT_DOWNLOAD;
            tryCount = 0;
            // The receive time is stamped with the local wall clock in milliseconds, not taken
            // from the push.
            conchReceiveTime = System.currentTimeMillis();

            display(hotPatchPushVer);

            // The base id is compared with bootId without regard to case. A null bootId compares
            // as false and gives CONCH_TINKER_ID_NOT_MATCH.
            if (patchBaseId.equalsIgnoreCase(bootId)) {
                return CONCH_VALID;
            } else {
                return CONCH_TINKER_ID_NOT_MATCH;
            }
        } else {
            return CONCH_NULL_PARAM;
        }
    }

    public void display(String desc) {

    }
}
