package top.selvizo.ui._07_edicion_lista;

import top.selvizo.ui.App;

public class EdicionLista extends App {}
