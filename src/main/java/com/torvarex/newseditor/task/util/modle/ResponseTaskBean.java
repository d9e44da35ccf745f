package com.torvarex.newseditor.task.util.modle;

/**
 * Common part of every task API reply: code 10000 means success; the same envelope the Tencent
 * module reads.
 */
public class ResponseTaskBean extends com.torvarex.zalsatia.tencentlivesdk.http.mode.ResponseTaskBean {
}
