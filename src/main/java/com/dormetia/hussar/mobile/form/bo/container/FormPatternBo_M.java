/*
 * Mobile-layer form pattern that keeps its own static cache of up to 1000 entries apart from the
 * core one. loadFormDb builds a fresh instance whose init stores it in that cache, and
 * loadFormCache reads it back by id. init also copies position and screen mode from the persisted
 * record, and pattern cells load for the MOBILE layer.
 */
package com.dormetia.hussar.mobile.form.bo.container;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Cache;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.container.FormPatternBo;
import com.dormetia.hussar.core.form72.po.FormPatternPo;

public class FormPatternBo_M extends FormPatternBo {

    /**
     * The mobile layer's own cache, apart from the core one of FormPatternBo.
     */
    private static final Cache<FormPatternBo_M> cache = Global.createCache(FormPatternBo_M.class, 1000);

    @Expose(serialize = true, deserialize = true)
    protected Const.Form.Position locateModel;

    @Expose(serialize = true, deserialize = true)
    protected Const.Form.ScreenMode screenMode;

    /**
     * Protected, so instances come from loadFormDb or subclasses rather than outside callers.
     */
    protected FormPatternBo_M() {
    }

    @Override
    public IFormPatternBo loadFormDb(String formPatternId) throws Exception {
        // A new object is created and initialised each time, so any earlier cache entry for the id
        // is replaced.
        FormPatternBo_M formPattern = new FormPatternBo_M();
        formPattern.init(formPatternId);
        return formPattern;
    }

    @Override
    public IFormPatternBo loadFormCache(String formPatternId) throws Exception {
        return cache.get(formPatternId);
    }

    @Override
    protected void init(String formPatternId) throws Exception {
        super.init(formPatternId);
        // Runs only after super.init returns, so a load that throws leaves nothing cached for the
        // id.
        cache.set(formPatternId, this);
    }

    @Override
    protected void init(FormPatternPo formPatternPo) throws Exception {
        super.init(formPatternPo);
        // A null record skips the copy, leaving locateModel and screenMode null.
        if (formPatternPo != null) {
            locateModel = formPatternPo.getPosition();
            screenMode = formPatternPo.getScreenMode();
        }
    }

    @Override
    protected void initPatternCell() throws Exception {
        tl_initPatternCellByLayer(Const.LAYER.MOBILE);
    }

    @Override
    public void updatePatternCache() {
        // Keyed by the inherited id, so it should run only after init has set it.
        cache.set(id, this);
    }

    @Override
    public void clearCache(String formPatternId) {
        cache.remove(formPatternId);
    }

}
