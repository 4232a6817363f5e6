package com.calbedor.main.article.personal;

import com.calbedor.main.article.Waits;
import com.calbedor.abtest.AHABTesting;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.abtest.ArticleABTestConst;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The AB-test manager answers from the AB config the server gives (fetched at app start). */
@RunWith(RobolectricTestRunner.class)
public class ABTestRulesTest extends ServerTestBase {

    @Test
    public void abValuesAreReadFromTheServersConfig() throws Exception {
        AHABTesting.get().requestConfig();
        Waits.until(() -> !AHABTesting.get().getTestVersionWithVariable(ArticleABTestConst.CAR_ANALYSIS).isEmpty());
        ABTestManager.init();

        assertEquals("B", ABTestManager.getVersion(ArticleABTestConst.CAR_ANALYSIS));
        assertTrue(ABTestManager.isShowCarAnalysis());
        assertTrue(ABTestManager.isADLoadingOptimization());
        assertTrue(ABTestManager.isShowSmallVideo());
        // the config says "show", and only "hide" hides the small-video comment box
        assertFalse(ABTestManager.isHideSmallVideoCommentEdit());
        assertEquals("A", ABTestManager.obtainVersion(ArticleABTestConst.ABTEST_4X3));
        // a variable the config does not name has no version
        assertEquals("", ABTestManager.obtainVersionSync("no_such_variable"));
    }
}
