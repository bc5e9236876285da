package com.velvivia.accessibility.config;

import com.velvivia.accessibility.rule.BaseRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule for opening one permission: the guide lines shown to the user, and the steps the
 * accessibility service takes on its settings screen.
 */
public class OpenRuleItem {
    public int id;
    public List<String> guideText;
    public List<BaseRule> actions = new ArrayList<>();
}
