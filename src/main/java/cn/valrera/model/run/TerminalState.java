/*
 * Mutable holder for a terminal's battery level and state text.
 */
package cn.valrera.model.run;

public class TerminalState {
    /**
     * battery starts at -1 and terminalState at an empty string until a setter replaces them.
     */
    private double battery = -1;
    private String terminalState = "";
    public double getBattery() {
        return battery;
    }

    public String getTerminalState() {
        return terminalState;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    public void setTerminalState(String terminalState) {
        this.terminalState = terminalState;
    }

}
