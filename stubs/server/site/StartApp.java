// Starts the app in its host here: MainActivity under Robolectric, against SiteServer on this machine.
// Run with: mvn -q test -Dtest=StartApp
package site;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirivan.mhnovels.MainActivity;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.utils.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SiteServer server = SiteServer.start();
        DataServer.HOST = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Server: " + server.url());
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        System.out.println("推荐 | 书架 | 分类 | 个人  (tab " + activity.bottomNavigationBar.getCurrentSelectedPosition() + " shown)");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv00)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.tv07)).getText());
        }
        System.out.println("pid saved: " + app.getSharedPreferences("mhnovels", 0).getString("pid", ""));
        server.stop();
    }
}
