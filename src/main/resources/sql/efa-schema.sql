-- Tables read and written by Database/Data with -DinputType=SQLSERVER (ds_changeTable names the table).
CREATE TABLE Dados (ID_Dados INT PRIMARY KEY, Dados_de_Entrada TEXT);
CREATE TABLE Execucao (ID_Execucao INT PRIMARY KEY, ID_Dados INT REFERENCES Dados (ID_Dados),
	Resultado_Esperado TEXT, Output TEXT, Tempo_Execucao TEXT, Dt_Execucao DATE,
	Resultado_Encontrado TEXT, Status_Execucao TEXT);
CREATE TABLE Passo (ID_Passo INT PRIMARY KEY, Texto_ER_Passo TEXT);
CREATE TABLE CasoTeste (ID_Caso INT PRIMARY KEY);
CREATE TABLE ModeloDados (ID_Modelo INT PRIMARY KEY);
