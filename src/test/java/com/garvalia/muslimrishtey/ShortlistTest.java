package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.PartnerProfileDetailActivity;
import com.garvalia.muslimrishtey.Activity.ShortlistedActivity;
import com.garvalia.muslimrishtey.Classes.Staticvars;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShortlistTest extends AppTest {

    private static void clickAndWait(View view, String toast) {
        ShadowToast.reset();
        view.performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shortlistOnceThenListedOnTheDashboard() throws Exception {
        String me = member("Asha", "Female");
        member("Imran", "Male");
        member("Zaid", "Male");
        logIn(me, "Asha", "India");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView feed = home.findViewById(R.id.listpartnerprofile);
        waitUntil(() -> feed.getAdapter() != null);
        View imranRow = feed.getAdapter().getView(1, null, feed);
        clickAndWait(imranRow.findViewById(R.id.ivshortlist), "Save as Shortlist");
        clickAndWait(imranRow.findViewById(R.id.ivshortlist), "Already Shortlisted");

        // a member no longer known to the server is not saved
        Staticvars.partnerid = "99";
        PartnerProfileDetailActivity stale = Robolectric.buildActivity(PartnerProfileDetailActivity.class).setup().get();
        clickAndWait(stale.findViewById(R.id.llshortlist), "Already Shortlisted");

        home.findViewById(R.id.ll_menu).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rldash).getVisibility());
        home.findViewById(R.id.ivdashshortlisted).performClick();
        assertEquals(ShortlistedActivity.class.getName(), next(home).getComponent().getClassName());

        ShortlistedActivity shortlisted = Robolectric.buildActivity(ShortlistedActivity.class).setup().get();
        ListView list = shortlisted.findViewById(R.id.listpartnerprofile);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Imran", ((TextView) row.findViewById(R.id.tvusername)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ivshortlist).getVisibility());
    }
}
