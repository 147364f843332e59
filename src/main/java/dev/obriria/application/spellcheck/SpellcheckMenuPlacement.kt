/*
 * Tells spellcheckMenuSections where spellcheck items go; menuItems defaults to Bottom.
 */
package dev.obriria.application.spellcheck

enum class SpellcheckMenuPlacement {
    Top,
    Bottom,
}
