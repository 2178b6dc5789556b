/*
 * Places children in rows that wrap when the next child no longer fits, with each row centered
 * horizontally. onMeasure measures every child, splits the children into rows and records each
 * row's width and child count. onLayout then walks the children in index order using those
 * records, so it relies on the latest onMeasure pass covering the current children. Horizontal
 * gaps come from childSpace plus each child's right margin. Vertical gaps come from rowSpace plus
 * top and bottom margins.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.brirovio.dd.R
import kotlin.math.max

open class CenterFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ViewGroup(context, attrs, defStyle) {
    /**
     * Gap added after every child, both when rows are split and when children are placed. Setting
     * it requests a new layout pass because it changes where rows break.
     */
    var childSpace: Int = 0
        /**
         * 横向最小间距
         *
         * @param childSpace
         */
        set(childSpace) {
            field = childSpace
            requestLayout()
        }
    /**
     * Gap added below every row. Setting it also requests a new layout pass.
     */
    var rowSpace: Int = 0
        /**
         * 纵向最小间距
         *
         * @param rowSpace
         */
        set(rowSpace) {
            field = rowSpace
            requestLayout()
        }
    /**
     * Row count from the last onMeasure. It is at least 1 after any pass, even with no children,
     * because the final row is always added.
     */
    var rowTotalCount: Int = 0
    /**
     * Per-row records indexed by row. The child counts include GONE children so onLayout can step
     * through child indices without skipping any.
     */
    private val rowWidths = ArrayList<Int>()
    private val rowChildCounts = ArrayList<Int>()

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.CenterFlowLayout)
        childSpace = array.getDimensionPixelSize(R.styleable.CenterFlowLayout_cfl_childSpace, 0)
        rowSpace = array.getDimensionPixelSize(R.styleable.CenterFlowLayout_cfl_rowSpace, 0)
        array.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val width = getMeasuredWidth()
        val maxWidth = width - paddingRight - paddingLeft
        var left: Int

        var top = paddingTop
        var childIndex = 0
        var marginTop: Int
        var marginBottom: Int

        for (i in 0..<rowTotalCount) {
            val count = rowChildCounts[i]
            val rowWidth = rowWidths[i]
            // Centers the row between the paddings. For example, an inner width of 300 and a row
            // width of 200 start the row at 50 plus paddingLeft.
            left = (maxWidth - rowWidth) / 2 + paddingLeft
            var rowMaxHeight = 0
            // 多于一个元素的行，额外加上首个元素的上下外边距
            var rowMargin = 0

            // childIndex keeps advancing across rows, so the counts from onMeasure must add up to
            // every child, GONE ones included.
            for (j in 0..<count) {
                val view = getChildAt(childIndex++)
                if (view.visibility == GONE) {
                    continue
                }
                val childWidth = view.getMeasuredWidth()
                val childHeight = view.getMeasuredHeight()
                var marginRight = 0

                val lp = view.getLayoutParams()
                if (lp is MarginLayoutParams) {
                    val marginLayoutParams = lp
                    marginTop = marginLayoutParams.topMargin
                    marginBottom = marginLayoutParams.bottomMargin
                    marginRight = marginLayoutParams.rightMargin
                    // Only the first child's top and bottom margins are added to the step down to
                    // the next row, and only in rows with more than one child.
                    if (count > 1 && j == 0) {
                        rowMargin = marginTop + marginBottom
                    }
                }

                // Every child is placed at the row's top edge, so shorter children leave empty
                // space below them.
                view.layout(left, top, (left + childWidth), (top + childHeight))

                if (rowMaxHeight < childHeight) {
                    rowMaxHeight = childHeight
                }

                left += childWidth

                left += childSpace
                left+=marginRight
            }
            top += rowMaxHeight
            top += rowSpace
            top += rowMargin
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets a default size, which setMeasuredDimension at the end replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 清空记录
        rowWidths.clear()
        rowChildCounts.clear()
        rowTotalCount = 0

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        val maxHeightMode = MeasureSpec.getMode(heightMeasureSpec)

        // 最大值的时候，应该去除容器的内间距
        val emptySpaceWidth = maxWidth - paddingLeft - paddingRight

        var rowWidth = 0 // 行宽度
        var singleWidth: Int // 单个元素宽度
        var singleHeight: Int // 单个元素高度
        var totalRowWidth = 0 // 总体行宽度
        var totalRowHeight = 0 // 总体行高度
        var rowHeight = 0 // 当前行高度

        var marginTop: Int
        var marginRight: Int
        var marginBottom: Int

        // 每行开始下标
        var rowStartIndex = 0

        // 每行内容数量
        var rowChildCount = 0

        // 已换行的各行内容数量之和
        var wrappedChildCount = 0

        for (i in 0..<childCount) {
            // 获取子 View 实例
            val child = getChildAt(i)

            // GONE 状态的 View 直接不需要管理
            if (child.visibility != GONE) {
                val lp = child.getLayoutParams()
                if (lp is MarginLayoutParams) {
                    // 支持 margin 的情况，都需要编写（无论横向还是纵向）
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                    marginTop = lp.topMargin
                    marginBottom = lp.bottomMargin
                    marginRight = lp.rightMargin
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                    marginTop = 0
                    marginRight = 0
                    marginBottom = 0
                }

                // Each slot includes the gap and right margin after the child. The fit test below
                // therefore also counts a trailing gap for the last child in a row.
                singleWidth = child.getMeasuredWidth() + childSpace + marginRight
                singleHeight = child.getMeasuredHeight() + rowSpace + marginTop + marginBottom

                // 总行宽
                rowWidth += singleWidth

                // Example: with an inner width of 100, childSpace 10 and children 40 wide, the
                // first two children reach exactly 100 and stay. The third reaches 150 and starts
                // a new row, and the stored width is 150 - 50 - 10 = 90, which is two children
                // plus one gap.
                if (rowWidth > emptySpaceWidth) {
                    // 换行的时候，需记录行高的总和
                    totalRowHeight += singleHeight
                    rowHeight = singleHeight

                    // 换行了，需要记录换行前行宽，需要记录行内的 View 数量
                    rowWidths.add(rowWidth - singleWidth - childSpace - marginRight)
                    rowTotalCount++
                    rowChildCounts.add(rowChildCount)
                    wrappedChildCount += rowChildCount

                    // 换行的时候，当前 View 成为新行的第一个 View
                    rowChildCount = 1
                    rowWidth = singleWidth

                    rowStartIndex = i
                } else {
                    // Inside a row, the total height grows only by how much this child is taller
                    // than the tallest child so far.
                    totalRowHeight += max(0, singleHeight - rowHeight)
                    rowHeight = max(rowHeight, singleHeight)
                    rowChildCount++
                }
                totalRowWidth = max(totalRowWidth, rowWidth)
            } else {
                rowChildCount++
            }
        }

        // 不要忽略最后一行的记录
        // 计算【最后一行】宽度，以开始行之后到结束
        var rowWidthSum = 0
        var lastMarginRight = 0
        // The loop above records a row only when the next row starts. So the last row's width is
        // summed here from rowStartIndex to the end.
        run {
            var i = rowStartIndex
            val childCount = childCount
            while (i < childCount) {
                val child = getChildAt(i)
                val lp = child.getLayoutParams()
                marginRight = 0
                if (lp is MarginLayoutParams) {
                    marginRight = lp.rightMargin
                    lastMarginRight = marginRight
                }
                rowWidthSum +=
                    child.getMeasuredWidth() + childSpace + marginRight
                i++
            }
        }
        // Removes the trailing gap: childSpace when it is set, otherwise the last right margin.
        // For example, two 40-wide children with childSpace 10 sum to 100, which leaves 90.
        rowWidthSum -= if (childSpace != 0) childSpace else lastMarginRight
        rowWidths.add(rowWidthSum)
        // The last row holds every child not already counted in an earlier row.
        rowChildCounts.add(childCount - wrappedChildCount)

        // 行数从 0 开始，需要 +1
        rowTotalCount = rowTotalCount + 1

        // Unless the width is exact, it is the widest row, but not less than the padding plus the
        // suggested minimum. resolveSize then caps it when the spec is AT_MOST.
        val containerWidth = if (maxWidthMode != MeasureSpec.EXACTLY) {
            max(totalRowWidth, (paddingRight + paddingLeft) + suggestedMinimumWidth)
        } else {
            maxWidth
        }
        val containerHeight = if (maxHeightMode != MeasureSpec.EXACTLY) {
            max(
                totalRowHeight + paddingTop + paddingBottom,
                (paddingTop + paddingBottom) + suggestedMinimumHeight
            )
        } else {
            maxHeight
        }

        setMeasuredDimension(
            resolveSize(containerWidth, widthMeasureSpec),
            resolveSize(containerHeight, heightMeasureSpec)
        )
    }

    /**
     * Rejecting other types makes ViewGroup convert them through generateLayoutParams. Children
     * added with addView therefore get margin params, and the margin branches in measure and
     * layout apply to them.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    inner class CenterLayoutParams protected constructor() : MarginLayoutParams(0, 0)
}
