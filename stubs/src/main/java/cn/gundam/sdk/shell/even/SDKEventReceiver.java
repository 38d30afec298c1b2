/* Stand-in for the UC game SDK's event receiver. */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
