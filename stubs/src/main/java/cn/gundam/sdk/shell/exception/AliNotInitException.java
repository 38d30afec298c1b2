/* Stand-in for the UC game SDK's error: called before init. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
