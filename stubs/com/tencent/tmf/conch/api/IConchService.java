// Stand-in for the TMF Conch (cloud command) service interface (com.tencent.tmf.conch.api.IConchService):
// only the pushed-command holder that callers read.
package com.tencent.tmf.conch.api;

import Protocol.MConch.Conch;

public interface IConchService {

    class ConchPushInfo {
        public long mTaskId;
        public long mTaskSeqno;
        public Conch mConch;
    }
}
