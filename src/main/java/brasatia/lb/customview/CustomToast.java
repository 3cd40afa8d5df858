package brasatia.lb.customview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import brasatia.lb.R;

import java.util.Random;

/**
 * Tạo Toast riêng**
 * 
 */
public class CustomToast {

   /**
    * The layout resource ids also serve as the toast type, and getAnim compares against them to
    * pick the corner and the animation.
    */
   public final static int RIGHTBOTTOM = R.layout.toast_right;
   public final static int LEFTBOTTOM = R.layout.toast_left;

   /**
    * Hiển thị ngẫu nhiên 1 Toast với chuỗi nội dung
    * 
    * @param Activity
    *           :activity hiện thời
    * @param String
    *           :chuỗi nội dung cần hiển thị
    * */
   public static void showRandom(Activity activity, int mes) {
      int Type = CustomToast.LEFTBOTTOM;
      Random random = new Random();
      // nextInt(2) returns 0 or 1, so each side is picked with equal chance.
      switch (random.nextInt(2)) {
      case 0:
         Type = CustomToast.LEFTBOTTOM;
         break;
      case 1:
         Type = CustomToast.RIGHTBOTTOM;
         break;
      }
      CustomToast.show(activity, mes, Type, Gravity.CENTER);
   }

   /**
    * Hiển thị ngẫu nhiên 1 Toast với chuỗi nội dung
    * 
    * @param Activity
    *           :activity hiện thời
    * @param String
    *           :chuỗi nội dung cần hiển thị
    * */
   public static void showRandom(Activity activity, String mes) {
      int Type = CustomToast.LEFTBOTTOM;
      Random random = new Random();
      switch (random.nextInt(2)) {
      case 0:
         Type = CustomToast.LEFTBOTTOM;
         break;
      case 1:
         Type = CustomToast.RIGHTBOTTOM;
         break;
      }
      CustomToast.show(activity, mes, Type, Gravity.CENTER);
   }

   /**
    * Hiển thị ngẫu nhiên 1 Toast với chuỗi nội dung theo kiểu được fix sẵn (Lựa
    * chọn ngẫu nhiên Rôbot cầm bên trái hoặc phải)
    * 
    * @param Activity
    *           :activity hiện thời
    * @param String
    *           :chuỗi nội dung cần hiển thị
    * @param gravity
    *           :Căn lề nội dung
    * */
   public static void showRandom(Activity activity, int mes, int gravity) {
      int Type = CustomToast.LEFTBOTTOM;
      Random random = new Random();
      switch (random.nextInt(2)) {
      case 0:
         Type = CustomToast.LEFTBOTTOM;
         break;
      case 1:
         Type = CustomToast.RIGHTBOTTOM;
         break;
      }
      CustomToast.show(activity, mes, Type, gravity);
   }

   public static void showRandom(Activity activity, String mes, int gravity) {
      int Type = CustomToast.LEFTBOTTOM;
      Random random = new Random();
      switch (random.nextInt(2)) {
      case 0:
         Type = CustomToast.LEFTBOTTOM;
         break;
      case 1:
         Type = CustomToast.RIGHTBOTTOM;
         break;
      }
      CustomToast.show(activity, mes, Type, gravity);
   }

   /**
    * Hiển thị 1 Toast với chuỗi nội dung theo kiểu được chỉ định
    * 
    * @param Activity
    *           :activity hiện thời
    * @param String
    *           :chuỗi nội dung cần hiển thị
    * @param Type
    *           :Kiểu hiển thị Toast (RIGHTBOTTOM: rôbot đứng dưới góc phải,
    *           LEFTBOTTOM: rôbot đứng dưới góc trái)
    * */
   public static void show(final Activity activity, final int mes, final int type, final int gravity) {
      // Inflating and showing views must happen on the UI thread, so callers may call this from
      // any thread.
      activity.runOnUiThread(new Runnable() {
         public void run() {
            // Any failure, such as a missing view id or a null animation, is swallowed and no
            // toast appears.
            try {
               LayoutInflater inflater = activity.getLayoutInflater();
               // When the activity has a view with this id, inflate attaches the layout to it and
               // returns that parent; otherwise the new layout itself is returned.
               View layout = inflater.inflate(type, (ViewGroup) activity.findViewById(R.id.flvFrame_CustomToast));
               TextView textview = (TextView) layout.findViewById(R.id.tvwText_CustomToast);
               ImageView img = (ImageView) layout.findViewById(R.id.imgRoboHand_CustomToast);
               textview.setText(mes);
               textview.setGravity(gravity);
               Toast toastView = new Toast(activity);
               toastView.setView(layout);
               toastView.setDuration(Toast.LENGTH_LONG);

               // getAnim also sets the toast gravity, so it must run before show().
               img.startAnimation(getAnim(activity, toastView, type));

               toastView.show();
            } catch (Exception e) {
            }
         }
      });
   }

   /**
    * Hiển thị 1 Toast với chuỗi nội dung theo kiểu được chỉ định
    * 
    * @param Activity
    *           :activity hiện thời
    * @param String
    *           :chuỗi nội dung cần hiển thị
    * @param Type
    *           :Kiểu hiển thị Toast (RIGHTBOTTOM: rôbot đứng dưới góc phải,
    *           LEFTBOTTOM: rôbot đứng dưới góc trái)
    * */
   public static void show(final Activity activity, final String mes, final int type, final int gravity) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            try {
               LayoutInflater inflater = activity.getLayoutInflater();
               View layout = inflater.inflate(type, (ViewGroup) activity.findViewById(R.id.flvFrame_CustomToast));
               TextView textview = (TextView) layout.findViewById(R.id.tvwText_CustomToast);
               ImageView img = (ImageView) layout.findViewById(R.id.imgRoboHand_CustomToast);
               textview.setText(mes);
               textview.setGravity(Gravity.LEFT);
               Toast toastView = new Toast(activity);
               toastView.setView(layout);
               // This overrides the LEFT gravity set above, so the caller's gravity is the one
               // that applies.
               textview.setGravity(gravity);
               toastView.setDuration(Toast.LENGTH_LONG);
               img.startAnimation(getAnim(activity, toastView, type));

               toastView.show();
            } catch (Exception e) {
            }
         }
      });
   }

   /** Lấy Animation được cài đặt cho rôbot di chuyển */
   public static Animation getAnim(Activity activity, Toast toastView, int Type) {
      // Any type other than the two constants returns null and leaves the toast gravity unchanged.
      Animation anim = null;
      if (Type == CustomToast.LEFTBOTTOM) {
         anim = AnimationUtils.loadAnimation(activity, R.anim.retorehandrobo_toast_left2);
         // The toast sits in the bottom corner on the robot's side, with zero offset.
         toastView.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
      }
      if (Type == CustomToast.RIGHTBOTTOM) {
         toastView.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
         anim = AnimationUtils.loadAnimation(activity, R.anim.retorehandrobo_toast_right2);
      }
      return anim;
   }

}
