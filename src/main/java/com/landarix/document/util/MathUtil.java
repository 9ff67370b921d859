/*
 * Geometry helpers for placing a rotated rectangle and drawing arrow lines. They rotate rectangle
 * corners about a center, build a translate-then-rotate matrix, find the slope angle of a line,
 * offset a point along a direction, and measure the unsigned angle between two vectors that share
 * a center. All methods are static and keep no state. Results come back as return values or are
 * written into an out parameter passed by the caller.
 */
package com.landarix.document.util;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

public class MathUtil {
    /**
     * 获取矩形的4个顶点坐标并设置成Rect的left,top,right,bottom(即进行矩阵旋转)
     * @param out 存储结果对象
     * @param centerPointX 中心点x
     * @param centerPointY 中心点y
     * @param arrowLineAngle 角度
     * @param rectHeight 高
     * @param rectWidth 矩形宽
     */
    public static void calculateRectVertexCoordinates(RectF out,double centerPointX,double centerPointY,double arrowLineAngle,
                                                      double rectHeight,double rectWidth){
        //旋转的弧度
        double radian= (180-arrowLineAngle)*Math.PI/180;

        //矩形第一个顶点旋转后的横坐标
        double lectAngle0X=centerPointX-rectWidth/2-centerPointX;
        // Standard 2D rotation about the center: x' = cx + dx·cos − dy·sin and y' = cy + dx·sin +
        // dy·cos, with corner offset (dx, dy) = (−w/2, +h/2); e.g. angle 180 gives radian 0, cos
        // 1, sin 0, so the corner stays at (cx − w/2, cy + h/2).
        double rectAngle0CosX=lectAngle0X*Math.cos(radian);
        double rectAngle0Y=centerPointY+rectHeight/2-centerPointY;
        double rectAngle0SinY=rectAngle0Y*Math.sin(radian);
        double rectAngle0X1 =centerPointX + (rectAngle0CosX -rectAngle0SinY);
        //矩形第一个顶点旋转后的纵坐标
        double rectAngle0SinX=lectAngle0X*Math.sin(radian);
        double rectAngle0CosY=rectAngle0Y*Math.cos(radian);
        double rectAngle0Y1=centerPointY+(rectAngle0SinX+rectAngle0CosY);

        //矩形对角顶点旋转后的横坐标
        double rectAngle1X=centerPointX+rectWidth/2-centerPointX;
        double rectAngle1CosX=rectAngle1X*Math.cos(radian);
        double rectAngle1Y=centerPointY-rectHeight/2-centerPointY;
        double rectAngle1SinY=rectAngle1Y*Math.sin(radian);
        double rectAngle1X1 =centerPointX + (rectAngle1CosX -rectAngle1SinY);

        //矩形对角顶点旋转后的纵坐标
        double rectAngle1SinX=rectAngle1X*Math.sin(radian);
        double rectAngle1CosY=rectAngle1Y*Math.cos(radian);
        double rectAngle1Y1=centerPointY+(rectAngle1SinX+rectAngle1CosY);

        // The two rotated corners are stored as left/top and right/bottom without sorting, so left
        // may be larger than right here.
        out.left=(float)rectAngle0X1;
        out.top=(float)rectAngle0Y1;
        out.right=(float)rectAngle1X1;
        out.bottom=(float)rectAngle1Y1;

        Matrix matrix=new Matrix();
        matrix.setRotate((float)radian);
        // mapRect replaces out with the axis-aligned bounds of the mapped rectangle, so after this
        // call left ≤ right and top ≤ bottom.
        matrix.mapRect(out);

    }

    public static void calculateRectVertexCoordinates2(Matrix out,double centerPointX,double centerPointY,double arrowLineAngle,
                                                       double rectHeight,double rectWidth){
        // First moves the top-left corner so the rectangle is centered on the given point, then
        // rotates by the angle in degrees about that point; e.g. center (100, 50) and size 40×20
        // give a translation of (80, 40) before the rotation.
        out.setTranslate((float) (centerPointX-rectWidth/2), (float) (centerPointY-rectHeight/2));
        out.postRotate((float)arrowLineAngle, (float) centerPointX, (float) centerPointY);
    }

    /**
     * 计算箭头线的旋转角度
     * @param arrowPointX 箭头点X坐标
     * @param arrowPointY 箭头点Y坐标
     * @param startPointX 开始箭头线的X坐标
     * @param startPointY 开始箭头线的Y坐标
     * @return 角度
     */
    public static double calculateArrowAngle(float arrowPointX, float arrowPointY, float startPointX, float startPointY){
        // Slope dy/dx between the two points; atan returns a value in (−90°, 90°), so opposite
        // directions along the same line give the same angle. E.g. start (10, 10) and arrow (0, 0)
        // give tan 1 and 45°.
        double tanAngle=((double)startPointY-arrowPointY)/((double)startPointX-arrowPointX);
        double angle=Math.toDegrees(Math.atan(tanAngle));
        return angle;
    }

    /**
     * 计算指定角度的点坐标
     * @param pointX 基点x坐标
     * @param pointY 基点y坐标
     * @param arrowOriginPointX 箭头起点x坐标
     * @param arrowOriginPointY 箭头起点y坐标
     * @param arrowPeakPointX 箭头顶点x坐标
     * @param arrowPeakPointY 箭头顶点y坐标
     * @param distance 距离
     * @return 计算得到的点
     */
    public static Point calculatePointByAngleAndDistance(float pointX, float pointY, float arrowOriginPointX,
                                                         float arrowOriginPointY, float arrowPeakPointX,
                                                         float arrowPeakPointY, float distance){
        Point point=new Point();
        // Direction from arrow origin to peak in radians, also from atan, so it lies in (−π/2,
        // π/2) and does not tell which way along the line the arrow points.
        double angle=Math.atan(((double)arrowPeakPointY-arrowOriginPointY)/((double)arrowPeakPointX-arrowOriginPointX));
        Log.w("TAG", "calculatePointByAngleAndDistance: radian  "+angle);
        // Moves the base point by distance along that direction and truncates to int; e.g. angle
        // 0, distance 10 from (5, 5) gives (15, 5).
        point.x= (int) (pointX+(distance*Math.cos(angle)));
        point.y= (int) (pointY+(distance*Math.sin(angle)));
        return point;
    }

    /**
     * Angle in degrees between the vectors center→start and center→rotation, from acos of their
     * normalized dot product. The result is in [0, 180] and does not tell clockwise from
     * counter-clockwise; e.g. (1, 0) and (0, 1) from the origin give 90.
     */
    public static double getAngleWith360(double centerPointX, double centerPointY, double startPointX, double startPointY,
                                   double rotationPointX, double rotationPointY) {

        //向量的点积
        double vectorDotProduct = (startPointX - centerPointX) * (rotationPointX - centerPointX) +
                (startPointY - centerPointY) * (rotationPointY - centerPointY);
        //两个向量的模
        double vectorModulus = Math.sqrt((startPointX - centerPointX) * (startPointX - centerPointX) +
                (startPointY - centerPointY) * (startPointY - centerPointY)) *
                Math.sqrt((rotationPointX - centerPointX) * (rotationPointX - centerPointX) +
                        (rotationPointY - centerPointY) * (rotationPointY - centerPointY));

        double cosV = vectorDotProduct / vectorModulus;
        // Rounding can push the ratio slightly past ±1, where acos returns NaN; clamping keeps it
        // in range.
        if (cosV < -1) {
            cosV = -1;
        } else if (cosV > 1) {
            cosV = 1;
        }

        double angle = Math.acos(cosV);
        double angleOfDegree= angle * 180 / Math.PI ;
        return angleOfDegree;
    }
}
