/*
 * A subclass of MsgService that adds nothing, so it inherits all of MsgService's behavior.
 */
package com.bralazo.beautyshow.service;

public class ToolsMsgService extends MsgService {
    
}
