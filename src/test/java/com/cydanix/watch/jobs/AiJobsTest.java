package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.ui.ai.AIMentorFragment;
import com.cydanix.watch.ui.ai.learnrank.LearningRankActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {

    @After
    public void logout() {
        UserInfoManager.getInstance().logout();
        SSEHeres.getInstance().close();
    }

    static View aiTab(MarchMainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        AppStart.idle();
        return CommunityJobsTest.fragment(main, AIMentorFragment.class).getView();
    }

    /** AI1: the AI tab shows the dashboard figures, the mentor ranking and the latest videos. */
    @Test
    public void dashboardShown() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View ai = aiTab(main);
        int videos = BackendServer.db().t("videos").size();
        RecyclerView grid = ai.findViewById(R.id.rcvAIAssistant);
        assertEquals(Math.min(6, videos), grid.getAdapter().getItemCount());
        assertEquals("未登录", ((TextView) ai.findViewById(R.id.tvUserName)).getText().toString());
        assertTrue(((TextView) ai.findViewById(R.id.tvProgressMaxValue)).getText().length() > 0);
        RecyclerView rank = ai.findViewById(R.id.rcvAIMentorRank);
        assertTrue(rank.getAdapter().getItemCount() > 0);
    }

    /** AI1 logged in: the header shows the user's name and AI counts. */
    @Test
    public void dashboardShowsUser() {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View ai = aiTab(main);
        assertEquals("表哥老王", ((TextView) ai.findViewById(R.id.tvUserName)).getText().toString());
    }

    /** AI6: "learning results" opens the brand learning rank. */
    @Test
    public void learningRankShown() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        aiTab(main).findViewById(R.id.btnLearningResults).performClick();
        Intent next = AppStart.nextScreen(main);
        assertEquals(LearningRankActivity.class.getName(), next.getComponent().getClassName());
        LearningRankActivity rank = (LearningRankActivity) AppStart.start(next);
        RecyclerView list = rank.findViewById(R.id.rcvCommonList);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
