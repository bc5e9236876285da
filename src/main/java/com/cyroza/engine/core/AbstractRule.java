/*
 * Empty abstract base for init rules; SdkConfRule and UrlSiglibRule extend it and supply the
 * InitRule methods.
 */
package com.cyroza.engine.core;

import com.cyroza.engine.sdk.init.InitRule;

public abstract class AbstractRule implements InitRule {

}
