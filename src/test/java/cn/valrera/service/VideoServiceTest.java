package cn.valrera.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.observer.ObserverBase;
import app.seal.dao.SealAffixDao;
import cn.valrera.CloudSeal;
import cn.valrera.model.run.SealAffix;
import config.ServerConfig;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import stubs.backend.BackendServer;

/** VideoService's 30-second job: a local affix record not yet uploaded goes to sealaffix/affix and is marked uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {

    private SealAffix stored;

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void pendingLocalRecordIsUploadedAndMarked() {
        ServerConfig.setBaseUrl(BackendServer.start(0));
        SealAffixDao dao = CloudSeal.instance.getDatabase().getSealAffixDao();
        SealAffix affix = new SealAffix();
        affix.setSealAffixId(9001L);
        affix.setSealId(1L);
        affix.setAffixUserId(1L);
        affix.setAffixTime(new Date());
        affix.setMaterialCode("INK-PENDING");
        affix.setMoved(false);
        affix.setImageUvBase64("aW1hZ2U=");
        affix.setImageWhiteBase64("aW1hZ2U=");
        Long[] id = new Long[1];
        dao.insertAffix(affix).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverBase<Long>() {
                    @Override
                    public void onSuccess(Long rowId) {
                        id[0] = rowId;
                    }
                });
        waitFor(() -> id[0] != null);

        ServiceController<VideoService> service = Robolectric.buildService(VideoService.class).create().startCommand(0, 1);
        waitFor(() -> BackendServer.store().find("affixes", "materialCode", "INK-PENDING") != null);
        waitFor(() -> {
            stored = null;
            dao.findBySealAffixId(9001L).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverBase<List<SealAffix>>() {
                        @Override
                        public void onSuccess(List<SealAffix> rows) {
                            stored = rows.get(0);
                        }
                    });
            waitFor(() -> stored != null);
            return Boolean.TRUE.equals(stored.getUploaded());
        });
        service.destroy();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
