/*
 * Offers top-level shortcuts that configure EasyHttp requests and OkHttp clients through Kotlin
 * lambdas with receivers.
 */
package com.valratra.library.core

import java.io.File

import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * Only configures; the returned EasyHttp has not sent anything until the caller starts it.
 */
fun EHttp(block: EasyHttp.() -> Unit): EasyHttp {
    val easyHttp = EasyHttp()
    easyHttp.block()
    return easyHttp
}

/**
 * Sets the URL, the GET type and the params, but leaves execution to the caller.
 */
fun EGet(
    url: String,
    params: HashMap<String, String>
): EasyHttp {
    return EHttp {
        setBaseUrl(url)
        setType("GET")
        setData { setData(params) }
    }
}

fun EPost(
    url: String,
    params: HashMap<String, String>
): EasyHttp {
    return EHttp {
        setBaseUrl(url)
        setType("POST")
        setData { setData(params) }
    }
}

/**
 * Unlike EGet and EPost, this configures the request and starts the download at once; the default
 * callbacks ignore success, failure and progress.
 */
fun EDownload(
    url: String,
    fileDir: String,
    fileName: String,
    success: (File) -> Unit = {},
    fail: (Call, Exception) -> Unit = { _, _ -> },
    progress: (Float, Long) -> Unit = { _, _ -> }
) {
    EHttp {
        setBaseUrl(url)
        setDownload {
            setFileDir(fileDir)
            setFileName(fileName)
        }
    }.download(success, fail, progress)
}

/**
 * Returns the client built by init() after block has configured it.
 */
fun EClient(block: EasyClient.() -> Unit): OkHttpClient {
    val easyClient = EasyClient()
    easyClient.block()
    return easyClient.init()
}

/**
 * The EasyClient created here is not returned, so the call matters only through what
 * initDefaultClient does with client.
 */
fun EClient(client: OkHttpClient) {
    val easyClient = EasyClient()
    easyClient.initDefaultClient(client)
}
