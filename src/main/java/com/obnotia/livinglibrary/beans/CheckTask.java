package com.obnotia.livinglibrary.beans;

/** Reply of the checkTask heartbeat (read by nobody). */
public class CheckTask {
}
