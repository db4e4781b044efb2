package com.belvira.reader;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreAndShelfTest {

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void store() {
        MainActivity main = AppHarness.launchAsVisitor();
        AppHarness.advance(1000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " " + f.isResumed());
        }
        try {
            AppHarness.waitFor("x", () -> texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("星河剑主"));
        } finally {
            System.out.println("TEXTS " + texts(main.getWindow().getDecorView(), new ArrayList<>()));
            AppHarness.screenshot(main, "t2-store");
        }
    }
}
