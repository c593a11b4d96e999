/*
 * Mutable result of one audit check, holding its id, title, description, numeric score, optional
 * display mode and link.
 */
package com.sydetia.sydetia.data.model

class M_Audit
{
    var id: String?
    var title: String?
    var desc: String?
    var score: Double
    // Stays null when built with the five-argument constructor; only the six-argument one sets it.
    var scoreDisplayMode: String? = null
    var link: String?

    constructor(id: String?, title: String?, desc: String?, score: Double, link: String?) {
        this.id = id
        this.title = title
        this.desc = desc
        this.score = score
        this.link = link
    }

    constructor(
        id: String?,
        title: String?,
        desc: String?,
        score: Double,
        scoreDisplayMode: String?,
        link: String?
    ) {
        this.id = id
        this.title = title
        this.desc = desc
        this.score = score
        this.scoreDisplayMode = scoreDisplayMode
        this.link = link
    }
}
