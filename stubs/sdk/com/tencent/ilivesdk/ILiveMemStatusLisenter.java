// Stand-in for Tencent iLiveSDK's room member status callback (com.tencent.ilivesdk); event 3: camera on, 4: camera off.
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}
