package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PermiStepBean;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.view.widget.PermissionStepView;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows, one step per permission, which permissions are still off, and asks the user to open them
 * by hand. The choice goes back as "closeType": 2 to request the permissions again, 1 to give up.
 */
public class PermissionHandStepDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_hand_step);
        setFinishOnTouchOutside(false);

        PermissionChecker checker = new PermissionChecker(App.getAppContext());
        List<PermiStepBean> steps = new ArrayList<>();
        List<PermissionType> types = PermissionManager.getPermissionList();
        for (int i = 0; i < types.size(); i++) {
            PermiStepBean bean = new PermiStepBean();
            bean.setStep(i + 1);
            bean.setStatus(checker.checkAppOp(types.get(i).getValue()) == 0);
            steps.add(bean);
        }
        ((PermissionStepView) findViewById(R.id.step_view)).setData(steps);

        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(2);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(1);
            }
        });
    }

    private void close(int closeType) {
        Intent intent = new Intent();
        intent.putExtra("closeType", closeType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        close(1);
    }
}
