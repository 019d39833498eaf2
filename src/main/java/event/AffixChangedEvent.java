package event;

import cn.valrera.model.run.SealAffix;

/** An affix record changed (e.g. handled); detail screens show the new one. */
public class AffixChangedEvent {
    public final SealAffix affix;

    public AffixChangedEvent(SealAffix affix) {
        this.affix = affix;
    }
}
