package com.branoro.base.http.ca.bean;

/**
 * One CA file offered by the server. operators 1 = add (download it), other values = remove.
 * fileMd5Encrypt is the MD5 of the downloaded (encrypted) file, fileMd5 of its decrypted content.
 * localEncryptFileUrl is filled in here with the path of the kept encrypted copy.
 */
public class CAInfo {
    public String fileUrl;
    public String fileName;
    public String fileMd5;
    public String fileMd5Encrypt;
    public int operators;
    public String localEncryptFileUrl;
}
