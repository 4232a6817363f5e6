package com.calbedor.main.article.network;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.platform.cpm.ContentPublishManager;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import com.calbedor.main.article.data.DataTestSupport;
import com.calbedor.main.article.util.ClickUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Starts the content server stand-in on a free port; servants reach it through the net stand-in. */
public abstract class ServerTestBase {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A last tap long before any clock (ClickUtil reads the wall clock, System.currentTimeMillis()). */
    public static final long LONG_AGO = Long.MIN_VALUE / 2;

    /** Statics outlive the test and its app: ClickUtil's time of the last tap (a tap of the previous test would make
     *  this test's first taps a dropped "double click"), the database singletons (they would go
     *  on with the previous test's closed databases), and the publish listener with the platform feed's cards still
     *  publishing (a post whose answer came after its test ended would top each later feed as a card with no newsid). */
    @Before
    public void forgetThePreviousTest() {
        for (String f : new String[]{"sLastClickTime", "sLastClickTime2", "sLastClickTime3"}) {
            ReflectionHelpers.setStaticField(ClickUtil.class, f, LONG_AGO);
        }
        DataTestSupport.resetStorageSingletons();
        ContentPublishManager.getInstance().unRegister();
        ReflectionHelpers.<List<?>>getStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.calbedor.main.article.platform.fragment.ArticlePlatformListFragment$PublishDataCache"), "publishingCache").clear();
    }

    /** A start of the app that ends once {@code saved} holds: a server answer (the gray control's flags) that the app
     *  reads as it makes its pages, which a first start races with; the test's own start is the next one. */
    protected static void startOnceUntil(BooleanSupplier saved) {
        ActivityController<ArticleHomeActivity> first = Robolectric.buildActivity(ArticleHomeActivity.class).setup();
        Waits.until(saved);
        first.pause().stop().destroy();
    }

    /** Records the first callback of a ResponseListener or an AbsBaseServant's NetResponseListener. */
    public static class Probe<T> extends ResponseListener<T> implements AbsBaseServant.NetResponseListener<T> {
        public T data;
        public EDataFrom from;
        public AHError error;
        public Object tag;
        public int calls;

        @Override
        public void onReceiveData(T data, EDataFrom from, Object tag) {
            this.data = data;
            this.from = from;
            this.tag = tag;
            calls++;
        }

        @Override
        public void onFailure(AHError error, Object tag) {
            this.error = error;
            calls++;
        }

        @Override
        public void onResponse(int key, T data, EDataFrom from, Object tag) {
            onReceiveData(data, from, tag);
        }

        @Override
        public void onFailed(int key, AHError error, Object tag) {
            onFailure(error, tag);
        }

        /** Idles the main looper until a callback arrived (the request runs on a worker thread). */
        public Probe<T> await() {
            Waits.until(() -> calls > 0);
            return this;
        }

        public T ok() {
            await();
            if (error != null) {
                fail("request failed: " + error);
            }
            return data;
        }
    }
}
