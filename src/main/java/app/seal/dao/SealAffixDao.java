package app.seal.dao;

import app.rx.Single;

import cn.valrera.model.run.SealAffix;

import java.util.List;

/**
 * Local store of affix records (table SealAffix); implemented by SealAffixDaoImpl.
 */
public interface SealAffixDao {

    Single<List<SealAffix>> getPendingAffixes();

    Single<Integer> updateAffix(SealAffix sealAffix);

    Single<Integer> deleteUploaded();

    Single<List<SealAffix>> findBySealAffixId(Long sealAffixId);

    Single<Long> insertAffix(SealAffix sealAffix);

    Single<List<SealAffix>> getNotUploaded();

    Single<Integer> updateVideoState(Long sealAffixId, Integer videoState);

    Single<Integer> markUploaded(Long sealAffixId);

    Single<Integer> updateMoved(Long sealAffixId, Integer moved);

    Single<Integer> deleteById(Long sealAffixId);


    /** Number of stored records with this id (0 or 1). */
    Single<Integer> countBySealId(Long sealAffixId);

    // MainActivity's names for the members above (the record id is what it calls sealId)
    default Single<List<SealAffix>> findBySealId(Long sealAffixId) {
        return findBySealAffixId(sealAffixId);
    }

    default Single<Integer> saveSealAffix(SealAffix sealAffix) {
        return updateAffix(sealAffix);
    }

    default Single<Integer> updateStatus(Long sealAffixId, Integer videoState) {
        return updateVideoState(sealAffixId, videoState);
    }

    default Single<Integer> deleteBySealId(Long sealAffixId) {
        return deleteById(sealAffixId);
    }

    // VideoService's names for the members above
    default Single<Integer> queryCount() {
        return deleteUploaded();
    }

    default Single<List<SealAffix>> queryMoveStates() {
        return getPendingAffixes();
    }

    default Single<List<SealAffix>> queryPending() {
        return getNotUploaded();
    }
}
