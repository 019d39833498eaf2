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
    Single<Integer> countBySealAffixId(Long sealAffixId);
}
