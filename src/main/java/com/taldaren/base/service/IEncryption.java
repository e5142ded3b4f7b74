/*
 * Contract to encode and decode strings and to supply client data as a JSON object.
 */
package com.taldaren.base.service;

import org.json.JSONObject;

public interface IEncryption {
    String encode(String data);
    JSONObject getClientData();
    String decode(String data);
}
