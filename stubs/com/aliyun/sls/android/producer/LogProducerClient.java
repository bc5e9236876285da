// Stand-in for the Aliyun log service producer client: the app only declares a field of this type.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
}
