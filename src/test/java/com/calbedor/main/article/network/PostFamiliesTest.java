/*
 * Posts likes, votes, reading records, reports, uploads and publishes through the app's servants.
 * Each result is checked in the servant's callback, in a later read, or in what the server stored.
 * comments() and read() each wrap one servant request in a Probe and return the awaited answer.
 * byId picks one comment out of a list. The server is started once per class by ServerTestBase, so
 * whatever one test posts is still there for the next test in the class.
 */
package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.UploadImage;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.bean.result.CommentListResult;
import com.calbedor.main.article.bean.result.GoldCoinResult;
import com.calbedor.main.article.servant.ArticleGoldCoinServant;
import com.calbedor.main.article.servant.CommentApprovalPostServant;
import com.calbedor.main.article.servant.CommentServant;
import com.calbedor.main.article.servant.PublishArticleServant;
import com.calbedor.main.article.servant.ReportCommentServant;
import com.calbedor.main.article.servant.TopicPkVoteServant;
import com.calbedor.main.article.servant.UploadServant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the app posts (likes, votes, reading rewards, uploads, publishes) and how it shows in later answers. */
@RunWith(RobolectricTestRunner.class)
public class PostFamiliesTest extends ServerTestBase {

    private static CommentListResult comments(int newsId) {
        CommentServant s = new CommentServant();
        // The request URL has to be set before requestData() sends it, and the Probe is attached
        // first so the answer reaches it.
        s.inintArticleCommentRequestUrl(newsId, "0", 20, 0, 1);
        Probe<CommentListResult> p = new Probe<>();
        s.setResponseListener(p);
        s.requestData();
        return p.ok();
    }

    private static CommentEntity byId(CommentListResult r, int id) {
        for (CommentEntity c : r.recentCommentEntityList) {
            if (c.getId() == id) {
                return c;
            }
        }
        // Failing here names the missing id, instead of returning null and failing later with a
        // NullPointerException.
        throw new AssertionError("no comment " + id);
    }

    @Test
    public void commentListHasItsLabelsAndALikeRaisesTheCountInTheNextList() throws Exception {
        CommentListResult before = comments(1001);
        // The last label in labelTextList is expected to be the recent-comments title, whatever
        // labels come before it.
        assertEquals("最新评论", before.labelTextList.get(before.labelTextList.size() - 1));
        CommentEntity first = before.recentCommentEntityList.get(0);
        int likes = first.getUpCount();

        // The like is sent with no listener, so its effect can only be seen by fetching the list
        // again.
        new CommentApprovalPostServant().getRequestParams(1, first.getId());
        int now = likes;
        // Refetches the list every 20 ms, up to 100 times, until the up count differs from its
        // first value. The exact +1 check afterwards then fails on a like counted twice as well as
        // on one not counted.
        for (int i = 0; i < 100 && now == likes; i++) {
            Thread.sleep(20);
            now = byId(comments(1001), first.getId()).getUpCount();
        }
        assertEquals(likes + 1, now);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void voteCarriesItsChoiceAsTheTagOfTheAnswer() {
        TopicPkVoteServant s = new TopicPkVoteServant();
        Probe<BaseResult> p = new Probe<>();
        s.setNetResponseListener(p);
        // The listener's tag is typed Object; here it comes back as a Map holding the vote id and
        // the choice, so an answer can be matched to the vote it belongs to.
        s.postData(false, "88");
        BaseResult r = p.ok();
        assertEquals(0, r.getReturncode());
        Map<String, Object> tag = (Map<String, Object>) p.tag;
        assertEquals("88", tag.get("votePkId"));
        assertEquals(false, tag.get("isVoteFavor"));
    }

    private static GoldCoinResult read(String newsId) {
        ArticleGoldCoinServant s = new ArticleGoldCoinServant();
        Probe<GoldCoinResult> p = new Probe<>();
        s.setNetResponseListener(p);
        // Each call makes a new servant and Probe, so repeated reads share nothing on the client
        // side; any difference between them comes from the server.
        s.getRecord(newsId, "1", "501");
        return p.ok();
    }

    @Test
    public void readingRewardIsGivenOncePerArticle() {
        GoldCoinResult first = read("1003");
        assertTrue(first.isvalid);
        assertEquals(10, first.goldnum);
        // A second record for 1003 is answered as not valid, which shows the reward is tied to the
        // article rather than to the call.
        assertFalse(read("1003").isvalid);
        GoldCoinResult other = read("1004");
        assertTrue(other.isvalid);
        // After 1003 and 1004 have each been rewarded once, the counts are 2 articles and 20
        // coins, twice the 10 granted for the first.
        assertEquals(2, other.viewcount);
        assertEquals(20, other.goldcount);
    }

    @Test
    public void commentReportIsPostedOverHttpsAndKept() {
        ReportCommentServant s = new ReportCommentServant();
        Probe<Result> p = new Probe<>();
        // 300201 is the comment being reported, and it is the value searched for below in the
        // server's kept reports.
        s.postReport(1, 300201, 2, "不实信息", 8001, p);
        assertEquals(0, p.ok().returncode);
        // The URL is passed as the assertion message, so a failure shows which address was used.
        assertTrue(s.getUrl(), s.getUrl().startsWith("https://"));
        assertTrue(server.stored("commentreports").toString().contains("300201"));
    }

    @Test
    public void uploadedImageGoesIntoAPublishedArticleWhoseAnswerIsKept() throws Exception {
        File img = File.createTempFile("upload", ".jpg");
        // Three bytes are enough here; the upload only needs an existing file at that path, not a
        // real JPEG.
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        // uploadImage returns its list directly, with no listener, and the test expects exactly
        // one entry for the one file.
        List<UploadImage> up = new UploadServant().uploadImage("token", img.getPath());
        assertEquals(1, up.size());
        assertTrue(up.get(0).getUrl().startsWith("http://img.example/upload/"));

        PublishArticleServant s = new PublishArticleServant();
        Probe<Result<Integer>> p = new Probe<>();
        // The body is JSON built by concatenation, carrying the URL the upload returned as the
        // article's picture.
        s.publishArticle("{\"title\":\"我的游记\",\"img\":\"" + up.get(0).getUrl() + "\"}", p);
        int id = p.ok().getResult();
        assertTrue(id > 0);
        // The servant's cache DB holds the publish answer, so its result has to equal the id the
        // callback delivered.
        assertEquals(id, (int) s.getCacheDb().getResult());
    }
}
