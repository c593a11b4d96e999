package app.adapter

import android.content.Context
import android.graphics.Color

import com.sydetia.sydetia.util.Utils
import com.jjoe64.graphview.GraphView

private fun config(context: Context, graph: GraphView, dataset: ArrayList<String>) {
    graph.viewport.G(true)
    graph.viewport.F(true)
    graph.gridLabelRenderer.O(com.jjoe64.graphview.c_2.b_2.NONE)
    graph.viewport.A(true)
    graph.gridLabelRenderer.S(object : com.jjoe64.graphview.b_2() {
        override fun a(value: Double, isValueX: Boolean): String {
            return if (isValueX) {
                // Labels are looked up one index behind the x value and clamped at 0, so x=0 and
                // x=1 both show dataset[0]. An x value beyond dataset.size would throw.
                dataset[0.coerceAtLeast(value.toInt() - 1)]
            } else {
                Utils.convertToNumberSuffix(value.toLong())
            }
        }
    })
    graph.gridLabelRenderer.N(Color.BLACK)
    graph.gridLabelRenderer.P(false)
    graph.gridLabelRenderer.T(25F)
    graph.gridLabelRenderer.U(Color.BLACK)
    graph.gridLabelRenderer.Q(Color.BLACK)
    graph.gridLabelRenderer.L()
}

// Counts non-space characters that start the string or follow a space
private fun countWords(input: String): Int {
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
