/*
 * Draws four rounded vertical bars that jump to new random heights every 150 ms, forming a small
 * animated sound-level indicator. onMeasure sizes the view (16 dp by default) and, on its first
 * call only, builds the paint and bar spacing from that size. onDraw then repaints itself on a
 * timer until pause() is called, when the bars freeze at fixed heights; start() clears the pause
 * and restarts the redraw loop.
 */
package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.gallavia.soundsea.R;

import com.gallavia.base.utils.DisplayUtil;

import java.util.Random;

public class SongWaveView extends View {

    private final int DEFAULT_SIZE = 16;    //默认宽高，单位dp
    private Paint paint;
    private int width, height;
    private int xStart;
    private int increment;  //间距
    private boolean isPause = false;
    private boolean hasDraw = false;

    /**
     * Height fractions used instead of random values while paused, indexed by bar number in
     * onDraw, so there must be at least four entries.
     */
    private float pauseFloats[] = new float[] {0.2f,0.68f,0.41f,0.89f};

    public SongWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPause = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // leftx1,topy1,rightx2,downy2
        float left = 0,top = 0,right = 0,down = 0;

        Random random = new Random();

        for (int i = 0; i < 4; i++) {
            float heightP = random.nextFloat();
            float waveHeight = height * heightP;
            if(isPause){
                waveHeight = height * pauseFloats[i];
            }
            top = height - waveHeight;

            down = height;

            // Both gradient stops share one color, so each bar is filled solid; this replaces the
            // red gradient set in initPaint before any bar is drawn.
            LinearGradient linearGradient = new LinearGradient(0, top, 0, down, new int[]{0xff77C4FF, 0xff77C4FF}, new float[]{0,1}, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            // Each bar is half a step wide: with width 64, xStart is 4 and increment is 16, so bar
            // 0 spans 4 to 12 and bar 3 spans 52 to 60, with a corner radius of 64/16 = 4.
            left = xStart + increment * i;
            right = xStart + increment * (i + 0.5f);
            canvas.drawRoundRect(left, top, right, down, width / 16, width / 16, paint);
        }
        // Scheduling the next frame only while running keeps the animation going; once paused, the
        // last frame shows the fixed pauseFloats heights.
        if (!isPause) {
            postInvalidateDelayed(150L);
        }
    }

    /**
     * Only sets the flag; the next draw uses the fixed heights and stops scheduling further
     * frames.
     */
    public void pause(){
        isPause = true;
    }
    public void start(){
        isPause = false;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        // Runs once, so xStart and increment keep the width from the first measure even if the
        // view is resized later.
        if (paint == null) {
            initPaint();
        }
        setMeasuredDimension(width, height);
    }


    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorAccent));

        LinearGradient linearGradient = new LinearGradient(0, 0, 0, height, new int[]{0xffff0000, 0x80ff0000}, new float[]{0,1}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        xStart = width / 16;
        increment = width / 4;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);          //父容器测量宽度

        if (specMode != MeasureSpec.EXACTLY) {               //除精确模式外，都需要自己设置该值

            int defaultSize = DisplayUtil.dp2px(getContext(), DEFAULT_SIZE);       //将默认宽度转为像素值
            // For example, under AT_MOST with a 10 px limit and a 48 px default, the view takes 10
            // px.
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(defaultSize, specSize);   //为AT_MOST时，则该容器的宽高为父容器与自己给定宽度中较小的那一个，否则会充满父容器
            } else {
                specSize = defaultSize;
            }
        }
        return specSize;
    }
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);          //父容器测量高度

        if (specMode != MeasureSpec.EXACTLY) {               //除精确模式外，都需要自己设置该值

            int defaultSize = DisplayUtil.dp2px(getContext(), DEFAULT_SIZE);    //将默认高度转为像素值
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(defaultSize, specSize);   //为AT_MOST时，则该容器的宽高为父容器与自己给定高度中较小的那一个，否则会充满父容器
            } else {
                specSize = defaultSize;
            }
        }
        return specSize;
    }

}
