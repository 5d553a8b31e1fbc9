package top.selvizo.ui._07_edicion;

import top.selvizo.ui.App;

public class Edicion extends App {}
