// Stand-in for the skin update server: the "blue" skin's script.
document.title = "Blue skin";
