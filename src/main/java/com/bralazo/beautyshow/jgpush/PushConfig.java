package com.bralazo.beautyshow.jgpush;

import java.util.Set;

/**
 * One tag operation for PushManager. action is read by handleAction and actionType by sendPush;
 * 1 adds the tags.
 */
public class PushConfig {
    public int action;
    public int actionType;
    public Set<String> tags;
    public boolean isAliasAction;
    public boolean needAck;
}
