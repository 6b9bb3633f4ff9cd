// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
