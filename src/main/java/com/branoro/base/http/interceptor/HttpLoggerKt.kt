package com.branoro.base.http.interceptor

// 单段日志的最大长度
const val LOG_LENGTH = 2046
