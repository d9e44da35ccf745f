/*
 * Pairs a channel number, kept as a string, with the account on that channel; both are read-only.
 */
package com.obnotia.livinglibrary.beans;

/** One director channel and the device user on it. */
public class DircetorChanneInfo {
    private String channel_no;
    private LivingPeopleItem device_user;

    public String getChannel_no() { return channel_no; }
    public LivingPeopleItem getDevice_user() { return device_user; }
}
