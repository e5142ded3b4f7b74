// Stand-in for the TMF ColorLog library hook (com.tencent.tmf.colorlog.api.ILibraryAdapter): the
// config only carries it; the stand-in log core calls nothing on it.
package com.tencent.tmf.colorlog.api;

public interface ILibraryAdapter {
}
