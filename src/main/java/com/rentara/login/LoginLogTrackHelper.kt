package com.rentara.login

//登录追踪的name
internal const val TRACE_NAME_LOGIN = "LoginTrack"
//注册追踪的name
internal const val TRACE_NAME_REGISTER = "RegisterTrack"
