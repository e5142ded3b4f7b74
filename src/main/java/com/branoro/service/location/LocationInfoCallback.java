/*
 * Receives each delivered LocationInfo, errors included, so check code first.
 */
package com.branoro.service.location;

public interface LocationInfoCallback {

    void positioningSuccess(LocationInfo locationInfo);


}
