package com.velvivia.accessibility.config;

import java.util.List;

/**
 * The rule for opening one permission: the guide lines shown to the user.
 */
public class OpenRuleItem {
    public int id;
    public List<String> guideText;
}
