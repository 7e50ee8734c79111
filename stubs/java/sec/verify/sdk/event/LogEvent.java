// Stand-in for the one-key login SDK's log record (not served by any registry).
package sec.verify.sdk.event;

public class LogEvent {
}
