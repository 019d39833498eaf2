package event;

import cn.valrera.model.basic.TerminalInfo;

/** Posted when the socket to the terminal is up and the terminal answered. */
public class ConnectSuccessEvent {
    public final TerminalInfo terminal;

    public ConnectSuccessEvent(TerminalInfo terminal) {
        this.terminal = terminal;
    }
}
