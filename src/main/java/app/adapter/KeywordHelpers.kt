package app.adapter

import android.content.Context
import android.graphics.Color

import com.sydetia.sydetia.util.Utils
import com.jjoe64.graphview.DefaultLabelFormatter
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.GridLabelRenderer

/**
 * Applies scrolling, zooming, a border and label styling to graph. The formatter reads the dataset
 * list itself, so later changes to that list show in the labels.
 */
private fun config(context: Context, graph: GraphView, dataset: ArrayList<String>) {
    graph.viewport.setScrollable(true)
    graph.viewport.setScalable(true)
    graph.gridLabelRenderer.setGridStyle(GridLabelRenderer.GridStyle.NONE)
    graph.viewport.setDrawBorder(true)
    graph.gridLabelRenderer.setLabelFormatter(object : DefaultLabelFormatter() {
        // An empty dataset makes coerceIn(0, -1) throw, so x labels need at least one entry.
        override fun formatLabel(value: Double, isValueX: Boolean): String {
            return if (isValueX) {
                // Labels are looked up at the x value, clamped to the dataset, so the point at
                // x=i shows dataset[i] and an x value at or beyond dataset.size shows the last one.
                dataset[value.toInt().coerceIn(0, dataset.lastIndex)]
            } else {
                // toLong truncates toward zero, so 1234.9 is formatted from 1234.
                Utils.convertToNumberSuffix(value.toLong())
            }
        }
    })
    graph.gridLabelRenderer.setGridColor(Color.BLACK)
    graph.gridLabelRenderer.setHighlightZeroLines(false)
    graph.gridLabelRenderer.setTextSize(25F)
    graph.gridLabelRenderer.setVerticalLabelsColor(Color.BLACK)
    graph.gridLabelRenderer.setHorizontalLabelsColor(Color.BLACK)
    graph.gridLabelRenderer.reloadStyles()
}

// Counts non-space characters that start the string or follow a space
private fun countWords(input: String): Int {
    // Example: "a  b c" gives 3, " a" gives 1, and an empty string gives 0 because the loop never
    // runs.
    var counter = 0
    val actual = CharArray(input.length)
    for (i in input.indices) {
        actual[i] = input[i]

        // A word begins at index 0 if that character is not a space, or at any non-space that
        // follows a space. Only ' ' counts as a separator, so tabs and newlines do not split
        // words.
        if (i > 0 && actual[i] != ' ' && actual[i - 1] == ' ' || actual[0] != ' ' && i == 0) {
            counter++
        }
    }
    return counter
}

fun renderGraph(context: Context, graph: GraphView, data: ArrayList<String>) {
    config(context, graph, data)
}

fun getWordCount(input: String): Int {
    return countWords(input)
}
