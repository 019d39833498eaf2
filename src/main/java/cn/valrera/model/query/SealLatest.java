/*
 * Bundles a query date with arrays of affix, authorize, check and terminal-run records, using
 * plain getters and setters. Each field stays null until its setter is called.
 */
package cn.valrera.model.query;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;
import cn.valrera.model.run.TerminalRun;

import java.util.Date;

public class SealLatest {

    /**
     * queryDate is stored as given, so the Date object is shared with the caller rather than
     * copied.
     */
    private Date queryDate;
    private SealAffix[] sealAffixes;
    private SealAuthorize[] sealAuthorizes;
    private SealCheck[] sealChecks;
    private TerminalRun[] terminalRuns;

    public Date getQueryDate() {
        return queryDate;
    }

    public SealAffix[] getSealAffixes() {
        return sealAffixes;
    }

    public SealAuthorize[] getSealAuthorizes() {
        return sealAuthorizes;
    }

    public SealCheck[] getSealChecks() {
        return sealChecks;
    }

    public TerminalRun[] getTerminalRuns() {
        return terminalRuns;
    }

    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }

    /**
     * Each setter keeps the caller's array itself, and each getter returns that same reference, so
     * later changes to the array show through this object.
     */
    public void setSealAffixes(SealAffix[] sealAffixes) {
        this.sealAffixes = sealAffixes;
    }

    public void setSealAuthorizes(SealAuthorize[] sealAuthorizes) {
        this.sealAuthorizes = sealAuthorizes;
    }

    public void setSealChecks(SealCheck[] sealChecks) {
        this.sealChecks = sealChecks;
    }

    public void setTerminalRuns(TerminalRun[] terminalRuns) {
        this.terminalRuns = terminalRuns;
    }

}
