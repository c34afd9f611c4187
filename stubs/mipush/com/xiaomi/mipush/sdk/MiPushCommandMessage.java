// Stand-in for Xiaomi push's command result value.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
